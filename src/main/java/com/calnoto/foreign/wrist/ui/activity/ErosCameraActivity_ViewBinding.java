/*
 * Wires ErosCameraActivity's views by ID. The constructor stores the surface view, flash button,
 * focus indicator, bottom bar and preview image in the activity's fields. It also attaches click
 * handlers that call the activity's light, picture, back, photo and camera-switch methods. The
 * five clicked views are kept in this object so unbind can detach their listeners after nulling
 * the activity's fields; unbind must follow the constructor and may run only once.
 */
package com.calnoto.foreign.wrist.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosCameraActivity_ViewBinding implements Unbinder {
  private ErosCameraActivity target;

  private View openLightView;
  private View lookPictureView;
  private View backView;
  private View takePhotoView;
  private View cameraSwitchView;

  public ErosCameraActivity_ViewBinding(final ErosCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.my_surfaceView, "field 'mSurfaceView'", SurfaceView.class);
    // findRequiredView throws when the id is absent and puts the description string in its
    // message. The same View is then cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.openLight, "field 'openLight' and method 'onClickLight'");
    target.openLight = Utils.castView(view, R.id.openLight, "field 'openLight'", ImageButton.class);
    openLightView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // pending, so a quick double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLight();
      }
    });
    target.focusIndex = Utils.findRequiredView(source, R.id.focus_index, "field 'focusIndex'");
    target.bootomRly = Utils.findRequiredView(source, R.id.bootomRly, "field 'bootomRly'");
    view = Utils.findRequiredView(source, R.id.lookPictureIv, "field 'imageView' and method 'onClickPicture'");
    target.imageView = Utils.castView(view, R.id.lookPictureIv, "field 'imageView'", ImageView.class);
    lookPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPicture();
      }
    });
    // Back, take-photo and camera-switch have no activity field, so this local reference is the
    // only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickback'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickback();
      }
    });
    view = Utils.findRequiredView(source, R.id.takePhoto, "method 'onClickPhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraSwitch, "method 'changeCamera'");
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeCamera();
      }
    });
  }

  @Override
  public void unbind() {
    ErosCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.openLight = null;
    target.focusIndex = null;
    target.bootomRly = null;
    target.imageView = null;

    // Detaching the listeners stops the anonymous handlers, which hold the activity, from keeping
    // it reachable or calling into it after unbind.
    openLightView.setOnClickListener(null);
    openLightView = null;
    lookPictureView.setOnClickListener(null);
    lookPictureView = null;
    backView.setOnClickListener(null);
    backView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
  }
}
