package com.alipay.android.phone.scancode.export.fatbundle.api;

public final class R {
    
    public static final class color {
        
        public static final int color_white = 2131099717;
        public static final int title_bar_black = 2131099810;

        private color() {
        }
    }

    
    public static final class dimen {
        
        public static final int bar_scan_ray_view_height = 2131165259;
        public static final int bar_scan_ray_view_width = 2131165260;

        private dimen() {
        }
    }

    
    public static final class drawable {
        
        public static final int scan_aimingbox_ld = 2131230979;
        public static final int scan_aimingbox_lu = 2131230980;
        public static final int scan_aimingbox_rd = 2131230981;
        public static final int scan_aimingbox_ru = 2131230982;
        public static final int scan_flashlight_effect = 2131230983;
        public static final int scan_flashlight_normal = 2131230984;
        public static final int scan_from_album_click = 2131230985;
        public static final int scan_from_album_normal = 2131230986;
        public static final int scan_from_album_selector = 2131230987;
        public static final int scan_ray = 2131230988;
        public static final int titlebar_back = 2131230991;
        public static final int torch_off = 2131230994;
        public static final int torch_on = 2131230995;

        private drawable() {
        }
    }

    
    public static final class id {
        
        public static final int back_press = 2131296304;
        public static final int ma_album = 2131296499;
        public static final int main_container = 2131296500;
        public static final int scale_finder_view = 2131296595;
        public static final int scan_frag_container = 2131296596;
        public static final int scan_ray_view = 2131296597;
        public static final int surfaceView = 2131296648;
        public static final int titleBar = 2131296671;
        public static final int title_text = 2131296674;
        public static final int top_view_container = 2131296678;
        public static final int torch_view = 2131296679;
        public static final int txt_qr_barcode_tip = 2131296915;

        private id() {
        }
    }

    
    public static final class layout {
        
        public static final int com_alipay_android_phone_scancode_export_activity_scan = 2131492974;
        public static final int fragment_base_scan = 2131493007;
        public static final int scan_title_bar = 2131493044;
        public static final int view_ma_tool_top = 2131493051;

        private layout() {
        }
    }

    
    public static final class raw {
        
        public static final int beep = 2131623937;

        private raw() {
        }
    }

    
    public static final class string {
        
        public static final int album = 2131689511;
        public static final int bank_card = 2131689514;
        public static final int bankcard_copy = 2131689515;
        public static final int bankcard_copysuccessful = 2131689516;
        public static final int bankcard_creditcard = 2131689517;
        public static final int bankcard_discernfailed = 2131689518;
        public static final int bankcard_numberdefault = 2131689519;
        public static final int bankcard_savingscard = 2131689520;
        public static final int bankcard_unknown = 2131689521;
        public static final int bar_code = 2131689522;
        public static final int bar_code_search_hint = 2131689523;
        public static final int beneficiary_party = 2131689524;
        public static final int browser_dialog_ok = 2131689526;
        public static final int browser_dlg_cancel = 2131689527;
        public static final int browser_dlg_message = 2131689528;
        public static final int browser_dlg_ok = 2131689529;
        public static final int browser_message_prefix = 2131689530;
        public static final int camera_error_help = 2131689532;
        public static final int camera_error_i_know = 2131689533;
        public static final int camera_loading = 2131689534;
        public static final int camera_no_permission = 2131689535;
        public static final int camera_open_error = 2131689536;
        public static final int close_page = 2131689541;
        public static final int close_torch = 2131689542;
        public static final int confirm = 2131689543;
        public static final int create_scan_shortcut = 2131689544;
        public static final int custom_progress_dialog_msg = 2131689545;
        public static final int dialog_cancel = 2131689546;
        public static final int dialog_pay = 2131689547;
        public static final int dialog_title = 2131689548;
        public static final int dummy_barcode_tip = 2131689549;
        public static final int dummy_facepay_scan_tip = 2131689550;
        public static final int dummy_lottery_tip = 2131689551;
        public static final int dummy_lottery_tip2 = 2131689552;
        public static final int dummy_my_qrcode = 2131689553;
        public static final int dummy_ok = 2131689554;
        public static final int dummy_qr_barcode_safe_tip = 2131689555;
        public static final int dummy_qr_barcode_tip = 2131689556;
        public static final int dummy_qr_tip = 2131689557;
        public static final int dummy_tip = 2131689558;
        public static final int ensure = 2131689559;
        public static final int goods_name = 2131689562;
        public static final int goods_title = 2131689563;
        public static final int immediate_payment = 2131689565;
        public static final int input_bar_code = 2131689566;
        public static final int key_tb_count = 2131689571;
        public static final int location_no_permission = 2131689572;
        public static final int lottery_code = 2131689573;
        public static final int mob_transferMoney = 2131689574;
        public static final int mob_transfer_account_tip = 2131689575;
        public static final int mob_transfer_title_account = 2131689576;
        public static final int mob_transfer_title_taxi = 2131689577;
        public static final int more = 2131689578;
        public static final int network_error_check_network = 2131689580;
        public static final int network_error_wait_retry = 2131689581;
        public static final int open_torch = 2131689584;
        public static final int original_price = 2131689585;
        public static final int pic_scan_failed = 2131689603;
        public static final int qr_bar_code_tip = 2131689605;
        public static final int qr_code = 2131689606;
        public static final int read_sdcard_no_permission = 2131689607;
        public static final int report = 2131689608;
        public static final int rmb_yuan = 2131689609;
        public static final int scan_card = 2131689611;
        public static final int scan_code = 2131689612;
        public static final int scan_common_error = 2131689613;
        public static final int scan_exit = 2131689614;
        public static final int scan_ing = 2131689615;
        public static final int scan_lottery = 2131689616;
        public static final int scan_ma = 2131689617;
        public static final int scan_main_tip = 2131689618;
        public static final int scan_pay = 2131689619;
        public static final int scan_payee_alipay = 2131689620;
        public static final int scan_recent_img = 2131689621;
        public static final int select_qr_pic = 2131689623;
        public static final int url_copy = 2131689642;
        public static final int url_copy_successful = 2131689643;
        public static final int user_tip = 2131689644;
        public static final int zero_float = 2131689645;

        private string() {
        }
    }

    private R() {
    }
}
