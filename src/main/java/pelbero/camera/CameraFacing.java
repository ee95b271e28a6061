/*
 * Back or front camera, as passed to a camera provider.
 */
package pelbero.camera;

public enum CameraFacing {
    BackFacing,
    FrontFacing
}
