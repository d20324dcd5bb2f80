// Stand-in for the SlideDateTimePicker library (not served): a dialog with a DatePicker and a 24-hour
// TimePicker; OK (确定) gives the listener the chosen date and time, kept within the min and max dates.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * The Builder fills in the picker's listener and its initial, min and max dates, and show() hands
 * the picker to a retained DialogFragment. That fragment's dialog seeds a DatePicker and a 24-hour
 * TimePicker from the initial date, or from now if none is set. On OK it clamps the chosen time
 * into min..max before calling the listener, and it calls onDateTimeCancel when the dialog is
 * cancelled.
 */
public class SlideDateTimePicker {
    private final FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    private Date mInitialDate, mMinDate, mMaxDate;

    private SlideDateTimePicker(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void show() {
        PickerFragment f = new PickerFragment();
        f.picker = this;
        f.show(mFragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final SlideDateTimePicker p;

        public Builder(FragmentManager fm) {
            p = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            p.mListener = listener;
            return this;
        }

        public Builder setInitialDate(Date date) {
            p.mInitialDate = date;
            return this;
        }

        public Builder setMinDate(Date date) {
            p.mMinDate = date;
            return this;
        }

        public Builder setMaxDate(Date date) {
            p.mMaxDate = date;
            return this;
        }

        public SlideDateTimePicker build() {
            return p;
        }
    }

    public static class PickerFragment extends DialogFragment {
        SlideDateTimePicker picker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final SlideDateTimePicker p = picker;
            Calendar c = Calendar.getInstance();
            if (p.mInitialDate != null) {
                c.setTime(p.mInitialDate);
            }
            final DatePicker datePicker = new DatePicker(getActivity());
            datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            if (p.mMinDate != null) {
                datePicker.setMinDate(p.mMinDate.getTime());
            }
            if (p.mMaxDate != null) {
                datePicker.setMaxDate(p.mMaxDate.getTime());
            }
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(true);
            timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(c.get(Calendar.MINUTE));
            LinearLayout box = new LinearLayout(getActivity());
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(datePicker);
            box.addView(timePicker);
            ScrollView scroll = new ScrollView(getActivity());
            scroll.addView(box);
            return new AlertDialog.Builder(getActivity()).setView(scroll)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar r = Calendar.getInstance();
                            r.clear();
                            r.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute());
                            Date date = r.getTime();
                            if (p.mMinDate != null && date.before(p.mMinDate)) {
                                date = p.mMinDate;
                            }
                            if (p.mMaxDate != null && date.after(p.mMaxDate)) {
                                date = p.mMaxDate;
                            }
                            if (p.mListener != null) {
                                p.mListener.onDateTimeSet(date);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker.mListener != null) {
                picker.mListener.onDateTimeCancel();
            }
        }
    }
}
