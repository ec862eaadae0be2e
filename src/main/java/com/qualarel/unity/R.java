package com.qualarel.unity;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int native_share_app_icon = 2131362043;
    public static final int native_share_app_name = 2131362044;
    public static final int native_share_grid_view_holder = 2131362045;
  }

  public static final class layout {
    private layout() {}

    public static final int native_share_custom_dialog_holder = 2131558471;
    public static final int native_share_grid_element = 2131558472;
    public static final int native_share_grid_view = 2131558473;
  }

  public static final class style {
    private style() {}

    public static final int Theme_NativeShareTransparent = 2131951932;
  }
}
