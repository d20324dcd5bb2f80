// Stand-in for the GalleryFinal photo picker library (not served): the picker's theme.
// The stand-in picker draws plain views, so the theme holds nothing.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
