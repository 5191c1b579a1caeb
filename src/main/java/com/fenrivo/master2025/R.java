package com.fenrivo.master2025;

public final class R 
{
    private R() {}

    public static final class anim 
    {
        private anim() {}
        
        public static int slide_in_left   = 2130771980;
        public static int slide_in_right  = 2130771981;
        public static int slide_out_left  = 2130771982;
        public static int slide_out_right = 2130771983;
    }

    public static final class array 
    {
        private array() {}
        
        public static int country_codes = 2130837504;
        public static int preferences_front_light_options = 2130837505;
        public static int preferences_front_light_values = 2130837506;
    }

    public static final class color 
    {
        private color() {}
        
        public static int black         = 2131034142;
        public static int blackw        = 2131034143;
        public static int blue          = 2131034144;
        public static int btn_start_selector = 2131034151;
        public static int contents_text = 2131034154;
        public static int encode_view   = 2131034159;
        public static int green         = 2131034164;
        public static int possible_result_points = 2131034181;
        public static int red           = 2131034190;
        public static int result_minor_text = 2131034191;
        public static int result_points = 2131034192;
        public static int result_text   = 2131034193;
        public static int result_view   = 2131034194;
        public static int status_text   = 2131034201;
        public static int transparent   = 2131034210;
        public static int viewfinder_laser = 2131034211;
        public static int viewfinder_mask = 2131034212;
    }

    public static final class dimen 
    {
        private dimen() {}
        
        public static int area          = 2131099723;
        public static int area_large    = 2131099724;
        public static int area_large2   = 2131099725;
        public static int area_small    = 2131099726;
        public static int half_padding  = 2131099736;
        public static int standard_padding = 2131099759;
        public static int types         = 2131099768;
    }

    public static final class drawable 
    {
        private drawable() {}
        
        public static int back               = 2131165268;
        public static int body_back          = 2131165269;
        public static int body_back33        = 2131165270;
        public static int body_back_on       = 2131165271;
        public static int btn_area           = 2131165272;
        public static int btn_area_list      = 2131165273;
        public static int btn_back           = 2131165274;
        public static int btn_back02         = 2131165275;
        public static int btn_back_off       = 2131165276;
        public static int btn_back_on        = 2131165277;
        public static int btn_cancel         = 2131165278;
        public static int btn_close          = 2131165279;
        public static int btn_confirm        = 2131165280;
        public static int btn_connect        = 2131165281;
        public static int btn_connect_on     = 2131165282;
        public static int btn_del            = 2131165283;
        public static int btn_login          = 2131165284;
        public static int btn_ok             = 2131165285;
        public static int btn_pickup         = 2131165286;
        public static int btn_pickup_1       = 2131165287;
        public static int btn_pickup_edit    = 2131165288;
        public static int btn_popup_cancel   = 2131165289;
        public static int btn_popup_cancel_on = 2131165290;
        public static int btn_popup_save     = 2131165291;
        public static int btn_popup_save_on  = 2131165292;
        public static int btn_return         = 2131165293;
        public static int btn_save           = 2131165294;
        public static int btn_sign           = 2131165295;
        public static int btn_sign_re        = 2131165296;
        public static int btn_start          = 2131165297;
        public static int btn_tracking       = 2131165298;
        public static int btn_tracking2      = 2131165299;
        public static int btn_tracking_2     = 2131165300;
        public static int btn_tracking_on    = 2131165301;
        public static int btn_view           = 2131165302;
        public static int button             = 2131165303;
        public static int button4            = 2131165304;
        public static int button5            = 2131165305;
        public static int button6            = 2131165306;
        public static int camera_preview_back = 2131165307;
        public static int icn_step1          = 2131165308;
        public static int icn_step2          = 2131165309;
        public static int icn_step3          = 2131165310;
        public static int icon               = 2131165311;
        public static int icon_              = 2131165312;
        public static int icon_1             = 2131165313;
        public static int icon_2             = 2131165314;
        public static int icon_3             = 2131165315;
        public static int launcher_icon      = 2131165316;
        public static int locker             = 2131165317;
        public static int logo               = 2131165318;
        public static int logo2              = 2131165319;
        public static int main2              = 2131165320;
        public static int refresh            = 2131165333;
        public static int share_via_barcode  = 2131165334;
        public static int title              = 2131165335;
        public static int top                = 2131165338;
        public static int view_round_white_6 = 2131165339;
    }

    public static final class id 
    {
        private id() {}
        
        public static int addr                    = 2131230751;
        public static int app_picker_list_item_icon = 2131230758;
        public static int app_picker_list_item_label = 2131230759;
        public static int barcode_image_view      = 2131230765;
        public static int body                    = 2131230771;
        public static int bookmark_title           = 2131230772;
        public static int bookmark_url             = 2131230773;
        public static int btnAdmin                = 2131230776;
        public static int btnClose                = 2131230777;
        public static int btnDel                  = 2131230778;
        public static int btnEdit                 = 2131230779;
        public static int btnHome                 = 2131230780;
        public static int btnIn                   = 2131230781;
        public static int btnInList               = 2131230782;
        public static int btnInSignList           = 2131230783;
        public static int btnLogin                = 2131230784;
        public static int btnOut                  = 2131230785;
        public static int btnPickup               = 2131230786;
        public static int btnPickup_1             = 2131230787;
        public static int btnReload               = 2131230788;
        public static int btnReturn               = 2131230789;
        public static int btnSave                 = 2131230790;
        public static int btnScan                 = 2131230791;
        public static int btnView                 = 2131230792;
        public static int callbtn                 = 2131230795;
        public static int cb_checkbox             = 2131230796;
        public static int cnee                    = 2131230806;
        public static int cnee_name               = 2131230807;
        public static int confirmTextView         = 2131230809;
        public static int contents_supplement_text_view = 2131230812;
        public static int contents_text_view      = 2131230813;
        public static int cuscode                 = 2131230815;
        public static int decode                  = 2131230820;
        public static int decode_failed           = 2131230821;
        public static int decode_succeeded        = 2131230822;
        public static int dest                    = 2131230827;
        public static int dtype0                  = 2131230839;
        public static int dtype1                  = 2131230840;
        public static int editTextText            = 2131230844;
        public static int eng_com                 = 2131230847;
        public static int format_text_view        = 2131230855;
        public static int hawbNo                  = 2131230862;
        public static int hawbno                  = 2131230863;
        public static int help_contents           = 2131230864;
        public static int history_detail          = 2131230865;
        public static int history_title           = 2131230866;
        public static int image_view              = 2131230876;
        public static int imgIcon                 = 2131230877;
        public static int imgSign                 = 2131230878;
        public static int kor_com                 = 2131230884;
        public static int launch_product_query    = 2131230885;
        public static int layout                  = 2131230886;
        public static int layout01                = 2131230887;
        public static int layout1                 = 2131230888;
        public static int layout2                 = 2131230889;
        public static int layout3                 = 2131230890;
        public static int layout4                 = 2131230891;
        public static int layout5                 = 2131230892;
        public static int layout_dest             = 2131230893;
        public static int layout_pickup_modify    = 2131230894;
        public static int layout_pickup_null      = 2131230895;
        public static int li                      = 2131230897;
        public static int linearlayout1           = 2131230901;
        public static int linearlayout2           = 2131230902;
        public static int linearlayout3           = 2131230903;
        public static int listview                = 2131230906;
        public static int loglayout               = 2131230907;
        public static int memo                    = 2131230908;
        public static int menu_encode             = 2131230909;
        public static int menu_help               = 2131230910;
        public static int menu_history            = 2131230911;
        public static int menu_history_clear_text = 2131230912;
        public static int menu_history_send       = 2131230913;
        public static int menu_settings           = 2131230914;
        public static int menu_share              = 2131230915;
        public static int message                 = 2131230916;
        public static int meta_text_view          = 2131230917;
        public static int meta_text_view_label    = 2131230918;
        public static int mobileNo                = 2131230920;
        public static int mobilePass              = 2131230921;
        public static int msgtxt                  = 2131230923;
        public static int my_button               = 2131230925;
        public static int name                    = 2131230926;
        public static int networkStatus           = 2131230927;
        public static int no                      = 2131230929;
        public static int noButton               = 2131230930;
        public static int page_number_view        = 2131230937;
        public static int passlayout              = 2131230941;
        public static int pcs                     = 2131230944;
        public static int pickupdate              = 2131230946;
        public static int preview_view            = 2131230949;
        public static int progress                = 2131230950;
        public static int query_button           = 2131230953;
        public static int query_text_view         = 2131230954;
        public static int quit                   = 2131230955;
        public static int restart_preview        = 2131230959;
        public static int result_button_view      = 2131230960;
        public static int result_list_view        = 2131230961;
        public static int result_view             = 2131230962;
        public static int return_scan_result      = 2131230963;
        public static int rgroup1                 = 2131230965;
        public static int rgroup2                 = 2131230966;
        public static int rowSign                 = 2131230970;
        public static int share_app_button       = 2131230987;
        public static int share_bookmark_button   = 2131230988;
        public static int share_clipboard_button = 2131230989;
        public static int share_contact_button    = 2131230990;
        public static int share_text_view         = 2131230991;
        public static int shipper                 = 2131230992;
        public static int signImg                 = 2131230997;
        public static int snippet_view            = 2131230999;
        public static int status_view             = 2131231015;
        public static int tel                     = 2131231023;
        public static int textview                = 2131231028;
        public static int time_text_view          = 2131231030;
        public static int titleDivider            = 2131231032;
        public static int titleImage              = 2131231034;
        public static int titleText               = 2131231035;
        public static int toplayout               = 2131231040;
        public static int txt01                   = 2131231044;
        public static int txt02                   = 2131231045;
        public static int txt03                   = 2131231046;
        public static int txt04                   = 2131231047;
        public static int txt05                   = 2131231048;
        public static int txt06                   = 2131231049;
        public static int txt07                   = 2131231050;
        public static int txt08                   = 2131231051;
        public static int txt09                   = 2131231052;
        public static int txt11                   = 2131231053;
        public static int txtAddr                 = 2131231054;
        public static int txtCnee                 = 2131231055;
        public static int txtDate                 = 2131231056;
        public static int txtHawbNo               = 2131231057;
        public static int txtMan                  = 2131231058;
        public static int txtMemo                 = 2131231059;
        public static int txtNew                  = 2131231060;
        public static int txtShipper              = 2131231061;
        public static int txtSign                 = 2131231062;
        public static int txtSubject              = 2131231063;
        public static int type0                   = 2131231064;
        public static int type1                   = 2131231065;
        public static int type2                   = 2131231066;
        public static int type3                   = 2131231067;
        public static int type_text_view          = 2131231068;
        public static int viewfinder_view         = 2131231072;
        public static int webView                 = 2131231074;
        public static int webview                 = 2131231075;
        public static int yes                     = 2131231079;
        public static int yesButton              = 2131231080;
    }

    public static final class layout 
    {
        private layout() {}
        
        public static int app_picker_list_item   = 2131361820;
        public static int area                   = 2131361821;
        public static int area_inbound_list      = 2131361822;
        public static int area_inbound_listview  = 2131361823;
        public static int area_inbound_view      = 2131361824;
        public static int area_list              = 2131361825;
        public static int area_listview          = 2131361826;
        public static int area_pickup            = 2131361827;
        public static int area_pickuplist        = 2131361828;
        public static int area_view              = 2131361829;
        public static int area_webview           = 2131361830;
        public static int areabtn                = 2131361831;
        public static int bookmark_picker_list_item = 2131361832;
        public static int capture                = 2131361833;
        public static int dialog_activity        = 2131361834;
        public static int dialog_confirm         = 2131361835;
        public static int encode                 = 2131361836;
        public static int help                   = 2131361837;
        public static int history_list_item      = 2131361838;
        public static int main                   = 2131361839;
        public static int mainsplish             = 2131361840;
        public static int mainsplish_tracking    = 2131361841;
        public static int network                = 2131361842;
        public static int pickup_listview        = 2131361849;
        public static int progressdialog         = 2131361850;
        public static int search_book_contents   = 2131361851;
        public static int search_book_contents_header = 2131361852;
        public static int search_book_contents_list_item = 2131361853;
        public static int share                  = 2131361857;
        public static int start                  = 2131361858;
        public static int webview                = 2131361860;
    }

    public static final class menu 
    {
        private menu() {}
        
        public static int capture                = 2131427328;
        public static int encode                 = 2131427329;
        public static int history                = 2131427330;
    }

    public static final class raw 
    {
        private raw() {}
        
        public static int beep                   = 2131492864;
    }

    public static final class string 
    {
        private string() {}
        
        public static int apkcancel              = 2131558439;
        public static int apkdownload            = 2131558440;
        public static int apkupgrade             = 2131558441;
        public static int apkupgradetitle        = 2131558442;
        public static int app_name               = 2131558443;
        public static int app_name_en            = 2131558444;
        public static int app_picker_name       = 2131558445;
        public static int appquit                = 2131558446;
        public static int area_err               = 2131558447;
        public static int area_null              = 2131558448;
        public static int authchk                = 2131558449;
        public static int bookmark_picker_name   = 2131558450;
        public static int btnIn                  = 2131558451;
        public static int btnInList              = 2131558452;
        public static int btnInSignList          = 2131558453;
        public static int btnOut                 = 2131558454;
        public static int btnScan                = 2131558455;
        public static int btnno                  = 2131558456;
        public static int btnyes                 = 2131558457;
        public static int button_add_calendar    = 2131558458;
        public static int button_add_contact     = 2131558459;
        public static int button_book_search     = 2131558460;
        public static int button_cancel          = 2131558461;
        public static int button_custom_product_search = 2131558462;
        public static int button_dial            = 2131558463;
        public static int button_email           = 2131558464;
        public static int button_get_directions  = 2131558465;
        public static int button_mms             = 2131558466;
        public static int button_ok              = 2131558467;
        public static int button_open_browser    = 2131558468;
        public static int button_product_search  = 2131558469;
        public static int button_search_book_contents = 2131558470;
        public static int button_share_app       = 2131558471;
        public static int button_share_bookmark  = 2131558472;
        public static int button_share_by_email  = 2131558473;
        public static int button_share_by_sms    = 2131558474;
        public static int button_share_clipboard = 2131558475;
        public static int button_share_contact   = 2131558476;
        public static int button_show_map        = 2131558477;
        public static int button_sms             = 2131558478;
        public static int button_web_search      = 2131558479;
        public static int button_wifi            = 2131558480;
        public static int call                   = 2131558481;
        public static int calltitle              = 2131558482;
        public static int cancel                 = 2131558483;
        public static int capture                = 2131558484;
        public static int contents_contact       = 2131558485;
        public static int contents_email         = 2131558486;
        public static int contents_location      = 2131558487;
        public static int contents_phone         = 2131558488;
        public static int contents_sms           = 2131558489;
        public static int contents_text          = 2131558490;
        public static int hawb_already           = 2131558491;
        public static int hawb_get_fail          = 2131558492;
        public static int hawb_get_ok            = 2131558493;
        public static int hawb_save_error        = 2131558494;
        public static int hawb_save_fail         = 2131558495;
        public static int hawb_save_ok           = 2131558496;
        public static int hawb_update_fail        = 2131558497;
        public static int hawb_update_ok       = 2131558498;
        public static int hawb_update_pct       = 2131558499;
        public static int hawbback               = 2131558500;
        public static int hawbdel             
 	   = 2131558501;
        public static int hawbno                 = 2131558502;
        public static int history_clear_one_history_text = 2131558503;
        public static int history_clear_text     = 2131558504;
        public static int history_email_title    = 2131558505;
        public static int history_empty          = 2131558506;
        public static int history_empty_detail  = 2131558507;
        public static int history_send           = 2131558508;
        public static int history_title          = 2131558509;
        public static int import_barcode         = 2131558510;
        public static int import_barcode_info    = 2131558511;
        public static int import_sign_not        = 2131558512;
        public static int import_sign_ok         = 2131558513;
        public static int inbound_null           = 2131558514;
        public static int inbound_sign_null      = 2131558515;
        public static int load_cancel          = 2131558516;
        public static int login_block          = 2131558517;
        public static int login_err               = 2131558518;
        public static int login_fail              = 2131558519;
        public static int login_ok                = 2131558520;
        public static int login_pass              = 2131558521;
        public static int loginfail               = 2131558522;
        public static int menu_encode_mecard      = 2131558523;
        public static int menu_encode_vcard       = 2131558524;
        public static int menu_help               = 2131558525;
        public static int menu_history            = 2131558526;
        public static int menu_settings           = 2131558527;
        public static int menu_share              = 2131558528;
        public static int msg_bulk_mode_scanned  = 2131558529;
        public static int msg_camera_framework_bug = 2131558530;
        public static int msg_default_format     = 2131558531;
        public static int msg_default_meta       = 2131558532;
        public static int msg_default_mms_subject = 2131558533;
        public static int msg_default_status     = 2131558534;
        public static int msg_default_time       = 2131558535;
        public static int msg_default_type       = 2131558536;
        public static int msg_encode_contents_failed = 2131558537;
        public static int msg_error               = 2131558538;
        public static int msg_google_books       = 2131558539;
        public static int msg_google_product     = 2131558540;
        public static int msg_intent_failed      = 2131558541;
        public static int msg_invalid_value      = 2131558542;
        public static int msg_redirect           = 2131558543;
        public static int msg_sbc_book_not_searchable = 2131558544;
        public static int msg_sbc_failed         = 2131558545;
        public static int msg_sbc_no_page_returned = 2131558546;
        public static int msg_sbc_page           = 2131558547;
        public static int msg_sbc_results        = 2131558548;
        public static int msg_sbc_searching_book = 2131558549;
        public static int msg_sbc_snippet_unavailable = 2131558550;
        public static int msg_share_explanation = 2131558551;
        public static int msg_share_text         = 2131558552;
        public static int msg_sign_re          = 2131558553;
        public static int msg_sure             = 2131558554;
        public static int msg_unmount_usb        = 2131558555;
        public static int networkerror            = 2131558556;
        public static int new_barcode            = 2131558557;
        public static int no                     = 2131558558;
        public static int pickup                  = 2131558559;
        public static int pickup_all              = 2131558560;
        public static int pickup_by            = 2131558561;
        public static int pickup_null          = 2131558562;
        public static int pickup_ok         = 2131558563;
        public static int pickupbarcode      = 2131558564;
        public static int pickupbarcodeok    = 2131558565;
        public static int pickupblock        = 2131558566;
        public static int pickupfail         = 2131558567;
        public static int pickupok             = 2131558568;
        public static int pickuptitle         = 2131558569;
        public static int pickupview            = 2131558570;
        public static int pickupview_no         = 2131558571;
        public static int preferences_actions_title = 2131558572;
        public static int preferences_auto_focus_title = 2131558573;
        public static int preferences_auto_open_web_title = 2131558574;
        public static int preferences_bulk_mode_summary = 2131558575;
        public static int preferences_bulk_mode_title = 2131558576;
        public static int preferences_copy_to_clipboard_title = 2131558577;
        public static int preferences_custom_product_search_summary = 2131558578;
        public static int preferences_custom_product_search_title = 2131558579;
        public static int preferences_decode_1D_industrial_title = 2131558580;
        public static int preferences_decode_1D_product_title = 2131558581;
        public static int preferences_decode_Aztec_title = 2131558582;
        public static int preferences_decode_Data_Matrix_title = 2131558583;
        public static int preferences_decode_PDF417_title = 2131558584;
        public static int preferences_decode_QR_title = 2131558585;
        public static int preferences_device_bug_workarounds_title = 2131558586;
        public static int preferences_disable_barcode_scene_mode_title = 2131558587;
        public static int preferences_disable_continuous_focus_summary = 2131558588;
        public static int preferences_disable_continuous_focus_title = 2131558589;
        public static int preferences_disable_exposure_title = 2131558590;
        public static int preferences_disable_metering_title = 2131558591;
        public static int preferences_front_light_auto   = 2131558592;
        public static int preferences_front_light_off   = 2131558593;
        public static int preferences_front_light_on   = 2131558594;
        public static int preferences_front_light_summary = 2131558595;
        public static int preferences_front_light_title = 2131558596;
        public static int preferences_general_title    = 2131558597;
        public static int preferences_history_summary   = 2131558598;
        public static int preferences_history_title     = 2131558599;
        public static int preferences_invert_scan_summary = 2131558600;
        public static int preferences_invert_scan_title = 2131558601;
        public static int preferences_name           = 2131558602;
        public static int preferences_orientation_title = 2131558603;
        public static int preferences_play_beep_title = 2131558604;
        public static int preferences_remember_duplicates_summary = 2131558605;
        public static int preferences_remember_duplicates_title = 2131558606;
        public static int preferences_result_title = 2131558607;
        public static int preferences_scanning_title = 2131558608;
        public static int preferences_search_country = 2131558609;
        public static int preferences_supplemental_summary = 2131558610;
        public static int preferences_supplemental_title = 2131558611;
        public static int preferences_vibrate_title  = 2131558612;
        public static int reloadtext              = 2131558613;
        public static int result_address_book    = 2131558614;
        public static int result_calendar        = 2131558615;
        public static int result_email_address   = 2131558616;
        public static int result_geo             = 2131558617;
        public static int result_isbn           = 2131558618;
        public static int result_product         = 2131558619;
        public static int result_sms              = 2131558620;
        public static int result_tel           = 2131558621;
        public static int result_text            = 2131558622;
        public static int result_uri         = 2131558623;
        public static int result_wifi            = 2131558624;
        public static int sbc_name            = 2131558625;
        public static int signUpload          = 2131558627;
        public static int signUploadCancel    = 2131558628;
        public static int signUploadFail      = 2131558629;
        public static int signUploadFailMsg   = 2131558630;
        public static int start                  = 2131558631;
        public static int title                   = 2131558633;
        public static int trackingFail            = 2131558634;
        public static int tracking_info          = 2131558635;
        public static int ttitle_sign            = 2131558636;
        public static int version_file_read_fail = 2131558637;
        public static int version_read_fail      = 2131558638;
        public static int warning               = 2131558639;
        public static int wifi_changing_network  = 2131558640;
        public static int yes                    = 2131558641;
    }

    public static final class style 
    {
        private style() {}
        
        public static int AlertDialogButtonStyle = 2131623938;
        public static int AlertDialogMessageStyle = 2131623939;
        public static int AlertDialogTitleStyle = 2131623940;
        public static int CaptureTheme           = 2131624099;
        public static int CustomAlertDialog      = 2131624100;
        public static int DialogText             = 2131624101;
        public static int DialogText_Title       = 2131624102;
        public static int ResultButton           = 2131624113;
        public static int ShareButton            = 2131624131;
        public static int myDialog               = 2131624291;
    }

    public static final class xml 
    {
        private xml() {}
        
        public static int preferences = 2131755008;
    }
}
