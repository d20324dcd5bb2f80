// Stand-in for the GalleryFinal photo picker library (not served): the picker's options.
// Only the multi-select maximum has an effect; the stand-in picker does no camera, edit, crop,
// rotate or preview step, so those options are accepted and ignored.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private final int maxSize;

    private FunctionConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private int maxSize;

        public Builder setMutiSelectMaxSize(int maxSize) { this.maxSize = maxSize; return this; }
        public Builder setEnableCamera(boolean b) { return this; }
        public Builder setEnableEdit(boolean b) { return this; }
        public Builder setEnableCrop(boolean b) { return this; }
        public Builder setEnableRotate(boolean b) { return this; }
        public Builder setCropSquare(boolean b) { return this; }
        public Builder setEnablePreview(boolean b) { return this; }
        public Builder setCropWidth(int w) { return this; }
        public Builder setCropHeight(int h) { return this; }

        public FunctionConfig build() {
            return new FunctionConfig(maxSize);
        }
    }
}
