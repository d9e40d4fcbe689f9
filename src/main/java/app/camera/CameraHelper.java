package app.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

/**
 * Camera sums for the wrist-driven camera screen: pinch distance, preview and picture sizes, the
 * focus area around a touch, flash mode and the preview's rotation.
 */
public class CameraHelper {

    /** Half the side of the focus square, in the camera's -1000..1000 area units. */
    private static final int FOCUS_HALF_SIDE = 100;

    private static final CameraHelper INSTANCE = new CameraHelper();

    /** The angle last given to the preview by setCameraDisplayOrientation. */
    private int displayOrientation;

    /** Whether the camera last turned by setCameraDisplayOrientation faces front. */
    private boolean mirror;

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    /** Distance in pixels between the first two pointers of a touch event; 0 with one pointer. */
    public static float getPinchDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The supported preview size whose shape is nearest the portrait screen's (preview sizes are
     * landscape, so width/height is set against screen height/width); the larger wins a tie.
     */
    public static Camera.Size getOptimalPreviewSize(Camera camera) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        int screenW = Math.max(1, DensityUtil.screenWidth);
        int screenH = Math.max(1, DensityUtil.screenHeight);
        double target = (double) Math.max(screenW, screenH) / Math.min(screenW, screenH);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.height == 0) {
                continue;
            }
            double diff = Math.abs((double) size.width / size.height - target);
            if (best == null || diff < bestDiff - 1e-6
                    || (Math.abs(diff - bestDiff) <= 1e-6 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : camera.getParameters().getPreviewSize();
    }

    /**
     * The smallest size at least minWidth wide, so photos are not bigger than needed; the widest
     * size when none reaches it.
     */
    public Camera.Size pickSizeForWidth(List<Camera.Size> sizes, int minWidth) {
        Camera.Size smallestAbove = null;
        Camera.Size widest = null;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && (smallestAbove == null || size.width < smallestAbove.width)) {
                smallestAbove = size;
            }
            if (widest == null || size.width > widest.width) {
                widest = size;
            }
        }
        return smallestAbove != null ? smallestAbove : widest;
    }

    /**
     * One focus and metering area centred on a touch at (x, y) in screen pixels, turned into the
     * camera's -1000..1000 coordinates and kept inside them.
     */
    public List<Camera.Area> buildFocusAreas(int x, int y) {
        int screenW = Math.max(1, DensityUtil.screenWidth);
        int screenH = Math.max(1, DensityUtil.screenHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(screenW / 2000f, screenH / 2000f);
        matrix.postTranslate(screenW / 2f, screenH / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        int centerX = Math.round(point[0]);
        int centerY = Math.round(point[1]);
        int left = clamp(centerX - FOCUS_HALF_SIDE);
        int top = clamp(centerY - FOCUS_HALF_SIDE);
        int right = clamp(centerX + FOCUS_HALF_SIDE);
        int bottom = clamp(centerY + FOCUS_HALF_SIDE);
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(new Rect(left, top, right, bottom), 1000));
        return areas;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /** Sets the camera's flash mode when the camera lists it. */
    public void setFlashMode(Camera camera, String flashMode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Turns the preview to match the screen's rotation and the camera's mounting; the front
     * camera's preview is mirrored, so its angle is taken the other way round.
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        displayOrientation = result;
        mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        camera.setDisplayOrientation(result);
    }
}
