package unnamed;

/**
 * A frame offered in the frame panel: its border image, drawn around the whole collage. The
 * frame named "ori" stands for no frame.
 */
public class FrameTemplate extends BaseTemplateItem {
    private final int frameResId;

    public FrameTemplate(String name, int frameResId) {
        setName(name);
        this.frameResId = frameResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
