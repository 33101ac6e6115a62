package com.ad.statistics;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131099754; // com.ad.statistics:color/black
    public static final int purple_200 = 2131100438; // com.ad.statistics:color/purple_200
    public static final int purple_500 = 2131100439; // com.ad.statistics:color/purple_500
    public static final int purple_700 = 2131100440; // com.ad.statistics:color/purple_700
    public static final int teal_200 = 2131100454; // com.ad.statistics:color/teal_200
    public static final int teal_700 = 2131100455; // com.ad.statistics:color/teal_700
    public static final int white = 2131100479; // com.ad.statistics:color/white

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 2131231381; // com.ad.statistics:drawable/ic_launcher_background
    public static final int ic_launcher_foreground = 2131231382; // com.ad.statistics:drawable/ic_launcher_foreground

    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131623983; // com.ad.statistics:mipmap/ic_launcher
    public static final int ic_launcher_round = 2131623984; // com.ad.statistics:mipmap/ic_launcher_round

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131820760; // com.ad.statistics:string/app_name

    private string() {}
  }

  public static final class style {
    public static final int Theme_AdStatistics = 2131886623; // com.ad.statistics:style/Theme.AdStatistics

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 2132017154; // com.ad.statistics:xml/backup_rules
    public static final int data_extraction_rules = 2132017156; // com.ad.statistics:xml/data_extraction_rules

    private xml() {}
  }
}
