/*
 * Camera screen built on the legacy android.hardware.Camera API: it previews into a SurfaceView,
 * takes photos, saves them as JPEGs and lets the user browse the photos taken in this session. The
 * camera is opened in onResume or when the surface is created, and released on pause or when the
 * surface is lost. startPreview applies the flash, focus and size settings before the preview
 * starts. A capture calls takePicture, then decodes and rotates the image on a worker thread and
 * hands the bitmap to saveHandler on the main thread. saveHandler saves it, restarts the preview
 * and re-enables capture. Touches drive tap-to-focus and pinch zoom, and wrist command 2008 is
 * switched on in setListeners and off in onDestroy.
 */
package com.calnoto.foreign.wrist.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.camera.CameraHelper;
import app.camera.WristCommands;
import app.ble3.Logger;
import app.permission.PermissionState;
import app.permission.PermissionUtils;

import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.system.view.widget.ErosPhotoViewActivity;
import com.dravanex.calnoto.R;

import util.ResourceUtils;

import toast.ToastUtils;

import util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import task.TaskCallback;
import task.TaskRunner;

public class ErosCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_camera;
    }

    SurfaceView previewSurface;

    ImageButton flashButton;
    View focusIndexView, bottomLayout;
    ImageView thumbnailView;

    @Override
    public void bindViews() {
        super.bindViews();
        previewSurface = findViewById(R.id.my_surfaceView);
        flashButton = findViewById(R.id.openLight);
        focusIndexView = findViewById(R.id.focus_index);
        bottomLayout = findViewById(R.id.bootomRly);
        thumbnailView = findViewById(R.id.imageView);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        findViewById(R.id.lookPictureIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhotoGallery();
            }
        });

        findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });

        findViewById(R.id.openLight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleFlash();
            }
        });

        findViewById(R.id.cameraSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the wrist command 2008 that setListeners switched on, so it stays enabled only
        // while this screen exists.
        WristCommands.setWristEnabled(this, 2008, false);
    }

    private Camera camera;

    /**
     * Starts on the front camera; switchCamera cycles this id through every camera the device
     * reports.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    SurfaceHolder surfaceHolder;

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause; onResume or surfaceCreated opens it again.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is reopened only after a release. The preview starts here only if the surface
        // holder is already known; otherwise surfaceCreated starts it.
        if (camera == null) {
            camera = openCamera(cameraId);
            if (surfaceHolder != null) {
                startPreview(camera, surfaceHolder);
            }
        }
    }

    private Handler uiHandler = new Handler();
    /**
     * touchDownX/Y hold the last ACTION_DOWN position, used for tap-to-focus; pinchStartDistance
     * is the finger spacing when the second finger lands.
     */
    private float touchDownX, touchDownY, pinchStartDistance;
    /**
     * 0 before any gesture, 1 after a single finger goes down or any finger lifts, 2 while a pinch
     * is active.
     */
    private int touchState = 0;

    @Override
    protected void setListeners() {
        WristCommands.setWristEnabled(this, 2008, true);
        // 收到回调时拍照
        TaskRunner.INSTANCE.execute(new TaskCallback() {
            @Override
            public void run() {
                takePhoto();

            }
        });


        surfaceHolder = previewSurface.getHolder();
        // Needed for camera preview only on very old API levels; newer versions set the type
        // themselves and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this activity lets surfaceCreated, surfaceChanged and surfaceDestroyed drive
        // camera opening, preview restarts and release.
        surfaceHolder.addCallback(this);

        // The empty listener makes the bottom bar clickable, so taps on it are consumed there.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        previewSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = CameraHelper.getPinchDistance(motionEvent);
                        // A second finger starts a pinch only when the fingers are more than 10 px
                        // apart, which also keeps the later division away from a near-zero start
                        // distance.
                        if (CameraHelper.getPinchDistance(motionEvent) > 10f) {
                            touchState = 2;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchState == 1) {
                            return false;
                        } else if (touchState == 2) {
                            float currentDistance = CameraHelper.getPinchDistance(motionEvent);
                            int zoomBy;
                            if (currentDistance > 10f) {
                                // scale is the relative change since the pinch began, and
                                // shrinking is multiplied by 10. Example: from a 200 px start, 500
                                // px gives 1.5, so zoom +1; 150 px gives -0.25*10 = -2.5,
                                // truncated to -2. Every move adds to zoomLevel again, so holding
                                // a pinch keeps zooming.
                                float scale = (currentDistance - pinchStartDistance) / pinchStartDistance;
                                if (scale < 0)
                                    scale *= 10;
                                zoomBy = (int) scale;
                                zoomBy(zoomBy);
                            }
                        } else {
                            return false;
                        }
                        break;
                    // ACTION_DOWN has no break: it records the point, then falls through to set
                    // touchState to 1 and return false.
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchState = 1;
                    default:
                        // Returning false leaves the event to the view itself, so the click
                        // listener below still fires on a tap.
                        return false;
                }
                return false;
            }
        });

        previewSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Focus errors, such as a null camera, are printed and do not stop the
                    // indicator from showing.
                    focusAt((int) touchDownX, (int) touchDownY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //显示对焦指示器
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(focusIndexView.getLayoutParams());
                // Places the indicator's top-left corner 60 px up and left of the touch point.
                layout.setMargins((int) touchDownX - 60, (int) touchDownY - 60, 0, 0);

                focusIndexView.setLayoutParams(layout);
                focusIndexView.setVisibility(View.VISIBLE);

                ScaleAnimation sa = new ScaleAnimation(3f, 1f, 3f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                sa.setDuration(800);
                focusIndexView.startAnimation(sa);
                // The indicator is hidden after 700 ms, just before the 800 ms shrink from 3x to
                // 1x ends.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusIndexView.setVisibility(View.INVISIBLE);
                    }
                }, 700);
            }
        });
    }

    int zoomLevel = 0;

    /**
     * offsetPercent is added to the running zoomLevel, which is clamped to 0..getMaxZoom(); for
     * example, level 29 plus 3 with a maximum of 30 gives 30. Smooth zoom is used when supported;
     * otherwise the level is set through the parameters. Any exception, including one from a null
     * camera, is printed and ignored.
     */
    private void zoomBy(int offsetPercent) {
        try {

            Camera.Parameters params = camera.getParameters();
            if (!params.isZoomSupported())
                return;

            zoomLevel += offsetPercent;

            if (zoomLevel < 0)
                zoomLevel = 0;
            else if (zoomLevel > params.getMaxZoom())
                zoomLevel = params.getMaxZoom();

            if (params.isSmoothZoomSupported()) {
                camera.startSmoothZoom(zoomLevel);
            } else {
                params.setZoom(zoomLevel);
                camera.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟自动对焦
     */
    private void autoFocusDelayed() {
        // Runs the delayed autofocus on a background thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The 100 ms wait runs off the main thread. The camera is checked again
                    // afterwards because it may have been released during the wait.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (null == camera) {
                    return;
                }
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {
                        // After a successful focus, configureCamera reapplies the sizes and sets
                        // FOCUS_MODE_AUTO when supported, replacing the continuous mode set by
                        // setMeteringArea.
                        if (b) {
                            configureCamera(camera);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns null when Camera.open throws; startPreview and surfaceChanged check for null before
     * using the camera.
     */
    private Camera openCamera(int id) {
        Camera cam = null;
        try {
            cam = Camera.open(id);
        } catch (Exception e) {
        }
        return cam;
    }

    /**
     * Shared by focusAt and setMeteringArea: focusAt must fill it before setMeteringArea changes
     * it, and focusAt then applies it.
     */
    Camera.Parameters cameraParameters;

    /**
     * 点击屏幕后，调用Camera.setParameters(Camera.Parameters)方法，调整相机对焦
     */
    private void focusAt(int x, int y) {
        // Any running focus is cancelled before the new area and focus mode are set;
        // autoFocusDelayed then focuses on the new area.
        camera.cancelAutoFocus();
        cameraParameters = camera.getParameters();
        // Metering areas are available from API 14.
        if (Build.VERSION.SDK_INT >= 14) {
            setMeteringArea(x, y);
        }
        camera.setParameters(cameraParameters);
        autoFocusDelayed();
    }

    /**
     * The preview callback is cleared and the preview stopped before release. The field is then
     * nulled so onResume and surfaceCreated know the camera must be reopened.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Nothing to restart when no camera could be opened.
        if (camera == null) {
            return;
        }
        // The preview is stopped first because startPreview changes the preview size, which is not
        // allowed while a preview runs.
        camera.stopPreview();
        startPreview(camera, surfaceHolder);
        this.autoFocusDelayed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // When the camera was released on surface loss, calling onResume reopens it and starts the
        // preview on the holder, which is now set.
        if (null == camera) {
            onResume();
        } else {
            startPreview(camera, surfaceHolder);
        }

    }

    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        //1 定义变量 指定聚焦的动作
        List<String> mFlashModes = parameters.getSupportedFocusModes();
        // Auto focus mode is chosen only when the device lists it among its supported focus modes.
        if (mFlashModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        //2 设置预览的宽 高
        Camera.Size size_prv = CameraHelper.getOptimalPreviewSize(camera);
        parameters.setPreviewSize(size_prv.width, size_prv.height);
        Logger.logError("cam", "previewSize 大小:", size_prv.width, size_prv.height);

        //3 设置保存图片的宽 高
        Camera.Size size_pic = CameraHelper.getInstance().pickSizeForWidth(parameters.getSupportedPictureSizes(), 1000);
        Logger.logError("cam", "pictrueSize 大小:", size_pic.width, size_pic.height);
        parameters.setPictureSize(size_pic.width, size_pic.height);

        camera.setParameters(parameters);

        //surfaceview的大小
        int width, height;
        width = DensityUtil.screenWidth;
        // Preview width and height are swapped for portrait at full screen width; for example, a
        // 1920x1080 preview on a 1080 px screen gives a surface 1080 wide and 1920 high.
        height = DensityUtil.screenWidth * size_prv.width / size_prv.height;

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width, height);

        previewSurface.setLayoutParams(layout); //使设置好的布局参数应用到控件previewSurface
        Logger.logError("cam", "mSurfaceView 大小:", height, width);
    }

    /**
     * 设置聚焦区域
     *
     * @param x x
     * @param y y
     */
    private void setMeteringArea(int x, int y) {
        //用户指定对焦的位置
        Camera.Parameters parameters = cameraParameters;
        // Areas are set only when the camera supports at least one metering area; the focus mode
        // becomes continuous-picture either way.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(CameraHelper.getInstance().buildFocusAreas(x, y));
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCamera();
    }

    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        try {
            //设置闪光灯
            CameraHelper.getInstance().setFlashMode(camera, flashMode);

            this.configureCamera(camera);

            // Parameters come first, then the display surface and orientation, then startPreview.
            // An IOException from setPreviewDisplay skips the start and is only printed.
            camera.setPreviewDisplay(surfaceHolder);
            CameraHelper.getInstance().setCameraDisplayOrientation(this, cameraId, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 闪光灯模式（on,auto,off）
     */
    String flashMode = "off";

    /**
     * 设置闪光灯的亮灭状态
     */
    private void setFlashMode(Camera mCamera, String mFlashMode) {
        // Each call moves one step through the cycle off to on to auto to off, based on the mode
        // passed in, and updates the field, the camera and the button icon. A step whose target
        // mode is unsupported does nothing, except that from on it goes to off when auto is
        // missing. Example: passing "on" on a device without auto sets "off".
        if (mCamera == null || mCamera.getParameters() == null
                || mCamera.getParameters().getSupportedFlashModes() == null) {
            return;
        }
        Camera.Parameters mParameter;
        mParameter = mCamera.getParameters();

        List<String> mFlashModes = mCamera.getParameters()
                .getSupportedFlashModes();

        if (Camera.Parameters.FLASH_MODE_OFF.equals(mFlashMode)) {
            if (mFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                mParameter.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                mCamera.setParameters(mParameter);
                flashButton.setImageResource(R.drawable.camera_flash_on);
            }
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(mFlashMode)) {
            if (mFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                mParameter.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                flashButton.setImageResource(R.drawable.camera_flash_auto);
                mCamera.setParameters(mParameter);
            } else if (mFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                mParameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashButton.setImageResource(R.drawable.camera_flash_off);
                mCamera.setParameters(mParameter);
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(mFlashMode)) {
            if (mFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                mParameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                mCamera.setParameters(mParameter);
                flashButton.setImageResource(R.drawable.camera_flash_off);
            }
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {

        releaseCamera();
        // Cycles through every camera index; with two cameras, 1 becomes 0 and 0 becomes 1.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        camera = openCamera(cameraId);
        if (surfaceHolder != null) {
            startPreview(camera, surfaceHolder);
        }
    }

    /**
     * 闪光灯开关
     */
    public void toggleFlash() {
        // When cameraId equals the front-facing constant, a toast is shown and the flash is left
        // unchanged.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            ToastUtils.show(this, "前置摄像头不支持闪光灯");
            return;
        }
        Camera.Parameters mParameter = camera.getParameters();
        // The camera's actual flash mode, not the field, decides the next step of the cycle.
        String flashMode = mParameter.getFlashMode();
        setFlashMode(camera, flashMode);
    }

    /**
     * 拍照
     */
    boolean canTakePhoto = true;

    public void takePhoto() {
        // canTakePhoto blocks repeat captures until saveHandler has handled the current picture
        // and set it back to true.
        if (canTakePhoto) {
            canTakePhoto = false;
            camera.takePicture(null, null, pictureCallback);
        }
    }

    ArrayList<String> savedPhotoPaths = new ArrayList<>();

    /**
     * 打开相册
     */
    public void openPhotoGallery() {

        if (PermissionUtils.INSTANCE.isPermissionGranted(ErosCameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (savedPhotoPaths.size() > 0) {
                // Opens the viewer on the newest photo; with three photos saved, the index is 2.
                // Nothing opens when no photo has been taken.
                startActivity(ErosPhotoViewActivity.createIntent(this, savedPhotoPaths, savedPhotoPaths.size() - 1));
            }
        } else {
            // Without storage permission it asks first. The viewer opens only if permission is
            // granted; a denial or null result shows a dialog pointing to the settings.
            PermissionUtils.INSTANCE.requestPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<PermissionState>() {
                @Override
                public void call(PermissionState ev) {
                    String msg = ResourceUtils.getString(ErosCameraActivity.this, R.string.android_permission_request_storage);
                    if (null != ev) {
                        if (ev.isGranted()) {
                            if (savedPhotoPaths.size() > 0) {
                                startActivity(ErosPhotoViewActivity.createIntent(ErosCameraActivity.this, savedPhotoPaths, savedPhotoPaths.size() - 1));
                            }
                        } else {
                            PermissionUtils.showOpenSettingsDialog(ErosCameraActivity.this, msg);
                        }
                    } else {
                        PermissionUtils.showOpenSettingsDialog(ErosCameraActivity.this, msg);
                    }
                }
            });
        }

    }

    /**
     * 关闭当前界面
     */
    public void closeActivity() {
        finish();
    }

    /**
     * Message code shared by pictureCallback and saveHandler to mark a finished, rotated bitmap.
     */
    private int savePhotoWhat = 10;

    /**
     * Created when the activity is constructed, so it runs on the main thread; saving, the preview
     * restart and re-enabling capture all happen there.
     */
    private Handler saveHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == savePhotoWhat) {
                Bitmap bitmap = (Bitmap) message.obj;
                if (PermissionUtils.INSTANCE.isPermissionGranted(ErosCameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    savePhoto(getBaseContext(), bitmap);
                } else {
                    PermissionUtils.INSTANCE.requestPermission(ErosCameraActivity.this, ErosCameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<PermissionState>() {
                        @Override
                        public void call(PermissionState ev) {
                            String msg = ResourceUtils.getString(ErosCameraActivity.this, R.string.android_permission_request_storage);
                            if (null != ev) {
                                if (ev.isGranted()) {
                                    savePhoto(getBaseContext(), bitmap);
                                } else {
                                    PermissionUtils.showOpenSettingsDialog(ErosCameraActivity.this, msg);
                                }
                            } else {
                                PermissionUtils.showOpenSettingsDialog(ErosCameraActivity.this, msg);
                            }
                        }
                    });
                }

                //重拍
                camera.stopPreview();
                // takePicture stops the preview, so it is restarted here and capture is
                // re-enabled. This runs even while a permission request is still pending.
                camera.startPreview();
                canTakePhoto = true;
            }
            return false;
        }
    });

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] bytes, final Camera camera) {
            final byte[] data = bytes;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Decoding and rotation run on a new thread; on an exception the error is
                        // printed and no message is sent.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Matrix matrix = new Matrix();
                        // Back camera images turn 90 degrees. Front camera images turn 90 degrees
                        // above API 23 and 270 degrees otherwise. Any other id gets no rotation.
                        switch (cameraId) {
                            case Camera.CameraInfo.CAMERA_FACING_BACK:
                                matrix.preRotate(90);
                                break;
                            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                                if (android.os.Build.VERSION.SDK_INT > 23) {
                                    matrix.preRotate(90);
                                } else {
                                    matrix.preRotate(270);
                                }
                                break;
                        }
                        // filter=true smooths the rotated copy; a 90 or 270 degree turn swaps its
                        // width and height.
                        final Bitmap afterRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        Message message = Message.obtain();
                        message.what = savePhotoWhat;
                        message.obj = afterRotate;
                        saveHandler.sendMessage(message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    public void savePhoto(Context mContext, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Millisecond timestamp names keep files distinct unless two saves land in the same
        // millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        final File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "保存图片失败");
        }

        // 最后通知图库更新

        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        // The stored URI uses the same path that was just sent to the media scanner; the viewer
        // opened from openPhotoGallery reads these entries.
        String imageUri = "file://" + file.getAbsolutePath();
        savedPhotoPaths.add(imageUri);

        // runOnUiThread runs at once when already on the main thread, as when called from
        // saveHandler, and posts the task otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageUtils.loadLocalImage(file.getAbsolutePath(), thumbnailView);
            }
        });
    }
}
