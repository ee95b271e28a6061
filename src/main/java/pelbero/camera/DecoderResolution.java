/*
 * Four decoder frame sizes, from 640x480 up to 3840x2160.
 */
package pelbero.camera;

public enum DecoderResolution {
    Resolution_640x480,
    Resolution_1280x720,
    Resolution_1920x1080,
    Resolution_3840x2160
}
