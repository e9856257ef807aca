package info.zaldanix.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f050035;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_jarvis = 0x7f07004f;

    public static int ic_launcher_background = 0x7f07005e;

    public static int ic_launcher_fg = 0x7f07005f;

    public static int ic_launcher_foreground = 0x7f070060;

    public static int ironman_avatar = 0x7f070061;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_fg = 0x7f0c0001;

    public static int ic_launcher_round = 0x7f0c0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0d001c;

    public static int chat_hint = 0x7f0d0024;

    public static int chat_mic = 0x7f0d0025;

    public static int chat_send = 0x7f0d0026;

    public static int connected = 0x7f0d0029;

    public static int connecting = 0x7f0d002a;

    public static int disconnected = 0x7f0d002d;

    public static int error_no_config = 0x7f0d002f;

    public static int notif_channel_desc = 0x7f0d006d;

    public static int notif_channel_name = 0x7f0d006e;

    public static int notif_finished_title = 0x7f0d006f;

    public static int settings_api_key = 0x7f0d0074;

    public static int settings_api_key_hint = 0x7f0d0075;

    public static int settings_auto_send_voice = 0x7f0d0076;

    public static int settings_background = 0x7f0d0077;

    public static int settings_bg_color = 0x7f0d0078;

    public static int settings_bg_gradient = 0x7f0d0079;

    public static int settings_bg_photo = 0x7f0d007a;

    public static int settings_save = 0x7f0d007b;

    public static int settings_server_url = 0x7f0d007c;

    public static int settings_server_url_hint = 0x7f0d007d;

    public static int settings_title = 0x7f0d007e;
  }

  public static final class style {
    private style() {}

    public static int Theme_JarvisApp = 0x7f0e010f;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f100000;
  }
}
