/*
 * Maps numeric ids to display strings and Agora encoder dimensions for three video resolutions.
 */
package cn.com.dalnevia.ultrameetingagora.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 视频分辨率枚举
 */
public enum VideoResolution {
    RESOLUTION_480_360(1, "480x360", VideoEncoderConfiguration.VD_480x360),
    RESOLUTION_640_360(2, "640x360", VideoEncoderConfiguration.VD_640x360),
    RESOLUTION_640_480(3, "640x480", VideoEncoderConfiguration.VD_640x480);

    /**
     * Lookup key used by getById; ids run 1 to 3.
     */
    private int id;
    private String resolution;
    private VideoEncoderConfiguration.VideoDimensions dimensions;

    VideoResolution(int id, String resolution, VideoEncoderConfiguration.VideoDimensions dimensions) {
        this.id = id;
        this.resolution = resolution;
        this.dimensions = dimensions;
    }

    public int getId() {
        return id;
    }

    public String getResolution() {
        return resolution;
    }

    public VideoEncoderConfiguration.VideoDimensions getDimensions() {
        return dimensions;
    }

    /**
     * Scans the constants in order and returns the dimensions of the first with a matching id; any
     * other id falls back to 640x360, so getById(5) returns VD_640x360.
     */
    public static VideoEncoderConfiguration.VideoDimensions getById(int id) {
        for (VideoResolution resolution : VideoResolution.values()) {
            if (resolution.id == id) {
                return resolution.getDimensions();
            }
        }
        return RESOLUTION_640_360.getDimensions();
    }
}
