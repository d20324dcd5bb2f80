/*
 * Stores a subclass's own fields in SharedPreferences by reflection, with one key per field. Each
 * key is built from the runtime class's simple name plus the field name. Load, save and remove
 * each walk getDeclaredFields of the runtime class and skip static and final fields, so inherited
 * fields are never visited. Load and save match only the exact boxed types Boolean, Character,
 * Short, Integer, Float, Double, Long and String. Fields of primitive or other types fall through
 * every branch untouched.
 */
package net.obtator.yytx.model;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseModel {


  /**
   * Returns false only when sp is null. Missing keys fall back to false, 0 or null. A null String
   * result leaves the field as it was, while the false and 0 defaults overwrite it.
   */
  public boolean getFromSharedPreferences(SharedPreferences sp) throws Exception {
    if (sp == null) {
      return false;
    }

    Class clazz = this.getClass();
    Field[] fields = clazz.getDeclaredFields();
    if (fields.length == 0) {
      return true;
    }
    String preffix = getSharedPreferencesPreffix();

    int modifiers;
    String name;
    for (Field field : fields) {
      modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
        continue;
      }

      name = preffix + field.getName();
      Object obj = null;
      if (field.getType() == Boolean.class) {
        obj = sp.getBoolean(name, Boolean.FALSE);
      } else if (field.getType() == Character.class || field.getType() == Short.class || field
          .getType() == Integer.class) {
        int i = sp.getInt(name, 0);
        if (field.getType() == Character.class) {
          // Character and Short values are stored as int. For example, a char 'A' saved as 65
          // comes back as (char) 65, which is 'A'.
          obj = (char) i;
        } else if (field.getType() == Short.class) {
          obj = (short) i;
        } else {
          obj = i;
        }
      } else if (field.getType() == Float.class || field.getType() == Double.class) {
        // Double values are stored as float, so a saved 0.1 comes back as 0.10000000149011612.
        float f = sp.getFloat(name, 0.0f);
        if (field.getType() == Double.class) {
          obj = (double) f;
        } else {
          obj = f;
        }
      } else if (field.getType() == Long.class) {
        obj = sp.getLong(name, 0l);
      } else if (field.getType() == String.class) {
        obj = sp.getString(name, null);
      }
      if (obj != null) {
        field.setAccessible(true);
        field.set(this, obj);
      }
    }
    return true;
  }

  public void saveToSharedPreferences(SharedPreferences sp) throws Exception {
    if (sp == null) {
      return;
    }

    Class clazz = this.getClass();
    Field[] fields = clazz.getDeclaredFields();
    if (fields.length == 0) {
      return;
    }
    String preffix = getSharedPreferencesPreffix();

    int modifiers;
    for (Field field : fields) {
      modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
        continue;
      }
      String name = preffix + field.getName();
      field.setAccessible(true);
      // Each field gets its own editor and commit, so an exception partway through leaves the
      // earlier fields already written. A null value in a Boolean, number or Long field throws
      // when it is unboxed or dereferenced, and the exception propagates to the caller.
      if (field.getType() == Boolean.class) {
        sp.edit().putBoolean(name, (Boolean) field.get(this)).commit();
      } else if (field.getType() == Character.class || field.getType() == Short.class || field
          .getType() == Integer.class) {
        Object value = field.get(this);
        int i = value instanceof Character ? (Character) value : ((Number) value).intValue();
        sp.edit().putInt(name, i).commit();
      } else if (field.getType() == Float.class || field.getType() == Double.class) {
        sp.edit().putFloat(name, ((Number) field.get(this)).floatValue()).commit();
      } else if (field.getType() == Long.class) {
        sp.edit().putLong(name, (Long) field.get(this)).commit();
      } else if (field.getType() == String.class) {
        sp.edit().putString(name, (String) field.get(this)).commit();
      }
    }
  }

  public void removeFromSharedPreferences(SharedPreferences sp) {
    if (sp == null) {
      return;
    }

    Class clazz = this.getClass();
    Field[] fields = clazz.getDeclaredFields();
    if (fields.length == 0) {
      return;
    }
    String preffix = getSharedPreferencesPreffix();

    int modifiers;
    for (Field field : fields) {
      modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
        continue;
      }
      String name = preffix + field.getName();
      // Removes the key for every non-static, non-final field, whatever its type.
      sp.edit().remove(name).commit();
    }
  }

  private String getSharedPreferencesPreffix() {
    // For example, a Language instance uses the prefix "_model_Language_", so its field code maps
    // to the key "_model_Language_code".
    return "_model_" + this.getClass().getSimpleName() + "_";
  }
}
