/*
 * Binds five views of RequestDrawOverAppsPermissionActivity from a source view by id: the title,
 * header image, description and both buttons. If a view is missing or of the wrong type, binding
 * fails with that field's name. unbind() nulls those fields once and throws IllegalStateException
 * on a repeat call. No click listeners are set here, because the activity attaches them itself in
 * setUpViews.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RequestDrawOverAppsPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value means the bindings are already gone.
   */
  private RequestDrawOverAppsPermissionActivity target;

  public RequestDrawOverAppsPermissionActivity_ViewBinding(
      RequestDrawOverAppsPermissionActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", TextView.class);
    target.piDrawOverAppsImageView = Utils.findRequiredViewAsType(source, R.id.pi_draw_over_apps_image_view, "field 'piDrawOverAppsImageView'", ImageView.class);
    target.permissionDescription = Utils.findRequiredViewAsType(source, R.id.permissionDescription, "field 'permissionDescription'", TextView.class);
    target.requestPermission = Utils.findRequiredViewAsType(source, R.id.requestPermission, "field 'requestPermission'", Button.class);
    target.permissionNotNeededNow = Utils.findRequiredViewAsType(source, R.id.permissionNotNeededNow, "field 'permissionNotNeededNow'", Button.class);
  }

  @Override
  public void unbind() {
    RequestDrawOverAppsPermissionActivity target = this.target;
    // A repeated unbind() fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity keeps no references to its bound views.
    target.layoutTitle = null;
    target.piDrawOverAppsImageView = null;
    target.permissionDescription = null;
    target.requestPermission = null;
    target.permissionNotNeededNow = null;
  }
}
