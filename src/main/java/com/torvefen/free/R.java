package com.torvefen.free;

public final class R {
    public static final class array {
        public static final int listColor=0x7f060000;
        public static final int listSound=0x7f060001;
        public static final int listTAlarm=0x7f060003;
        public static final int listTStandby=0x7f060002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg_white=0x7f020000;
        public static final int btn_blue=0x7f020001;
        public static final int btn_green=0x7f020002;
        public static final int ic_disable=0x7f020003;
        public static final int ic_edit=0x7f020004;
        public static final int ic_enable=0x7f020005;
        public static final int ic_exit=0x7f020006;
        public static final int ic_help=0x7f020007;
        public static final int ic_more=0x7f020008;
        public static final int ic_save=0x7f020009;
        public static final int tt_blue=0x7f02000a;
        public static final int untouchme_logo=0x7f02000b;
        public static final int untouchme_notice=0x7f02000c;
    }
    public static final class id {
        public static final int ButtonNumber00=0x7f090017;
        public static final int ButtonNumber01=0x7f09000a;
        public static final int ButtonNumber02=0x7f09000b;
        public static final int ButtonNumber03=0x7f09000c;
        public static final int ButtonNumber04=0x7f09000e;
        public static final int ButtonNumber05=0x7f09000f;
        public static final int ButtonNumber06=0x7f090010;
        public static final int ButtonNumber07=0x7f090012;
        public static final int ButtonNumber08=0x7f090013;
        public static final int ButtonNumber09=0x7f090014;
        public static final int ButtonSymbolClear=0x7f090018;
        public static final int ButtonSymbolOK=0x7f090016;
        public static final int ImageView01=0x7f09003d;
        public static final int ImageView02=0x7f090048;
        public static final int ImageView03=0x7f09004d;
        public static final int ImageView04=0x7f090055;
        public static final int ImageView05=0x7f090032;
        public static final int ImageView06=0x7f090042;
        public static final int LinearLayout01=0x7f090007;
        public static final int LinearLayout02=0x7f090008;
        public static final int LinearLayout03=0x7f090009;
        public static final int LinearLayout04=0x7f09000d;
        public static final int LinearLayout05=0x7f090011;
        public static final int LinearLayout06=0x7f090015;
        public static final int LinearLayout07=0x7f090019;
        public static final int LinearLayout08=0x7f09001c;
        public static final int LinearLayout09=0x7f09001b;
        public static final int LinearLayout1=0x7f09001f;
        public static final int RelativeLayout1=0x7f090000;
        public static final int TableRow01=0x7f09003c;
        public static final int TableRow02=0x7f090047;
        public static final int TableRow03=0x7f09004c;
        public static final int TableRow04=0x7f090054;
        public static final int TableRow05=0x7f090031;
        public static final int TableRow06=0x7f090041;
        public static final int TableRow07=0x7f09002c;
        public static final int TextPop3=0x7f090020;
        public static final int TextView01=0x7f09001a;
        public static final int TextView02=0x7f090043;
        public static final int TextView03=0x7f090033;
        public static final int TextView04=0x7f09004e;
        public static final int TextView05=0x7f090035;
        public static final int TextView06=0x7f09004a;
        public static final int TextView07=0x7f090045;
        public static final int TextView08=0x7f09003a;
        public static final int TextView09=0x7f09002a;
        public static final int TextView10=0x7f09001d;
        public static final int TextView13=0x7f09003f;
        public static final int codeUnlock=0x7f090006;
        public static final int dialogButtonCancel=0x7f090004;
        public static final int dialogButtonOK=0x7f090003;
        public static final int editAccount=0x7f090001;
        public static final int editMessage=0x7f090005;
        public static final int editUnlock=0x7f090056;
        public static final int imageView1=0x7f090022;
        public static final int imgCancel=0x7f090026;
        public static final int imgHelp=0x7f090024;
        public static final int imgMore=0x7f090038;
        public static final int imgSave=0x7f090027;
        public static final int linPop=0x7f090021;
        public static final int line1=0x7f090050;
        public static final int linearLayout2=0x7f09001e;
        public static final int moreAlarm=0x7f090049;
        public static final int moreColor=0x7f090039;
        public static final int moreSound=0x7f090034;
        public static final int moreStandby=0x7f090044;
        public static final int scrollView1=0x7f090028;
        public static final int sensorBar=0x7f09004f;
        public static final int setAccount=0x7f090051;
        public static final int setMessage=0x7f09003e;
        public static final int setSensor=0x7f090029;
        public static final int setUnlock=0x7f09002e;
        public static final int tableRow1=0x7f090025;
        public static final int tableRow3=0x7f090037;
        public static final int text=0x7f090057;
        public static final int textAccount=0x7f090053;
        public static final int textAlarm=0x7f09004b;
        public static final int textColor=0x7f09003b;
        public static final int textMessage=0x7f090040;
        public static final int textSensor=0x7f09002b;
        public static final int textShow=0x7f090023;
        public static final int textSound=0x7f090036;
        public static final int textStandby=0x7f090046;
        public static final int textUnlock=0x7f090030;
        public static final int textView1=0x7f090002;
        public static final int textView2=0x7f090052;
        public static final int textView3=0x7f09002f;
        public static final int toggleMonitor=0x7f09002d;
        public static final int widgetView=0x7f090058;
    }
    public static final class layout {
        public static final int account=0x7f030000;
        public static final int message=0x7f030001;
        public static final int popstop=0x7f030002;
        public static final int popunlock=0x7f030003;
        public static final int popup=0x7f030004;
        public static final int setting=0x7f030005;
        public static final int setting2=0x7f030006;
        public static final int unlock=0x7f030007;
        public static final int welcome=0x7f030008;
        public static final int widget=0x7f030009;
    }
    public static final class raw {
        public static final int air_raid_siren=0x7f050000;
        public static final int beep_peep_hospital=0x7f050001;
        public static final int burglar_alarm=0x7f050002;
        public static final int car_alarm=0x7f050003;
        public static final int police_siren=0x7f050004;
        public static final int smook_detect=0x7f050005;
        public static final int warning_alarm=0x7f050006;
    }
    public static final class string {
        public static final int HelpMessage=0x7f070001;
        public static final int MainMessage=0x7f070000;
        public static final int amazonLink=0x7f070022;
        public static final int app_name=0x7f070002;
        public static final int clickMessage=0x7f070019;
        public static final int freeMessage=0x7f070016;
        public static final int linkUrl=0x7f070021;
        public static final int message_exit=0x7f070020;
        public static final int message_online=0x7f07001f;
        public static final int onClickBg=0x7f07001d;
        public static final int popAMessage3=0x7f07001b;
        public static final int popAMessage4=0x7f07001c;
        public static final int popMessage=0x7f070017;
        public static final int popMessage2=0x7f070018;
        public static final int popMessage3=0x7f07001a;
        public static final int popupAccount=0x7f07000c;
        public static final int popupChkUnlock=0x7f07000e;
        public static final int popupUnlock=0x7f07000d;
        public static final int rStartMessage=0x7f070014;
        public static final int sStartMessage=0x7f070013;
        public static final int sStopMessage=0x7f070015;
        public static final int saveMessage=0x7f070012;
        public static final int title_account=0x7f070009;
        public static final int title_alarm_time=0x7f070006;
        public static final int title_color=0x7f070004;
        public static final int title_help=0x7f070007;
        public static final int title_message=0x7f07000b;
        public static final int title_sound=0x7f070003;
        public static final int title_standby_time=0x7f070005;
        public static final int title_unlock=0x7f07000a;
        public static final int title_welcome=0x7f070008;
        public static final int unClickBg=0x7f07001e;
        public static final int widget_disable=0x7f070011;
        public static final int widget_enable=0x7f070010;
        public static final int widget_name=0x7f07000f;
    }
    public static final class style {
        public static final int AlertDialogCustom=0x7f080006;
        public static final int layout=0x7f080005;
        public static final int text=0x7f080000;
        public static final int textBtn=0x7f080001;
        public static final int textDesc=0x7f080004;
        public static final int textInput=0x7f080003;
        public static final int textTitle=0x7f080002;
    }
    public static final class xml {
        public static final int widget=0x7f040000;
    }
}
