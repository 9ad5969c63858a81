/*
 * Resolves Android resource identifiers by name at run time and caches selected results in public
 * static int fields, grouped into nested classes by resource type. Most lookups go through the
 * Context's Resources.getIdentifier with the context's own package name, while lookup and
 * lookupFromSdk pass the name to the SdkCore singleton instead. init runs each group's loader
 * once, in a fixed order, and then sets a shared flag so that later calls return at once. Some
 * loaders branch on VariantConfig.getVariant(): they store different names for variant 2 and
 * variant 0, and leave those fields untouched for any other value. A name that getIdentifier
 * cannot find yields 0.
 */
package com.torrora.android.sdk.util;

import android.content.Context;
import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.config.VariantConfig;

/**
 * 资源类文件替代方案，通过以类函数的形式提供
 */
public class ResourceLookup {
    /**
     * Shared guard for init. It stays false until all group loaders have returned, so a loader
     * that throws leaves it false and the next init call runs every loader again from the start.
     * Nothing in this class resets it, so once it is true, a later init with a different Context
     * changes nothing.
     */
    public static boolean initialized;

    /**
     * Context-free lookup that only forwards to lookupFromSdk, so both give the same value for the
     * same arguments. typeName is the resource type string, such as "drawable" as Drawables.load
     * passes it for the hw button fields.
     */
    public static int lookup(String resName, String typeName) {
        return lookupFromSdk(resName, typeName);
    }
    
    /**
     * Passes the name and type unchanged to the SdkCore singleton's getResourceId and returns its
     * result as is. How a missing name is reported therefore depends on that method, not on
     * getIdentifier.
     */
    public static int lookupFromSdk(String resName, String typeName) {
        return SdkCore.getInstance().getResourceId(resName, typeName);
    }
    
    /**
     * Resolves a view id by name within the package that context.getPackageName() reports, so the
     * named resource must exist in that package's resource table. getIdentifier returns 0 when
     * there is no match: idOf(ctx, "qg_webview") gives 0 if the package has no id of that name.
     * The same 0 also marks a field that has not been loaded yet. Each xxxOf helper below follows
     * this pattern with its own type string.
     */
    public static int idOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id",
                context.getPackageName());
    }

    /**
     * Same lookup as idOf with type "string". The result identifies the string resource, not its
     * text, and is 0 when the package has no string of that name.
     */
    public static int stringOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string",
                context.getPackageName());
    }

    /**
     * Type "layout": the result is the layout resource id, or 0 when the package has no layout
     * with this exact name.
     */
    public static int layoutOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout",
                context.getPackageName());
    }

    /**
     * Type "drawable". This yields a resource id only; the image itself still has to be obtained
     * from Resources with this id.
     */
    public static int drawableOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable",
                context.getPackageName());
    }

    /**
     * Type "color". The value is the color resource id, not the ARGB color; a further Resources
     * call is needed to turn it into a color int.
     */
    public static int colorOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "color",
                context.getPackageName());
    }

    /**
     * Type "anim". It resolves the animation resource id, or 0 when absent.
     */
    public static int animOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "anim",
                context.getPackageName());
    }

    /**
     * Type "style". The result is a style resource id, usable where a theme or style id is
     * expected, and 0 if the name is missing.
     */
    public static int styleOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style",
                context.getPackageName());
    }

    /**
     * Type "dimen". It returns the resource id, not a size; turning it into pixels needs a further
     * Resources call.
     */
    public static int dimenOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "dimen",
                context.getPackageName());
    }

    /**
     * Type "array". It returns the id of an array resource, and 0 when the package lacks the name.
     */
    public static int arrayOf(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "array",
                context.getPackageName());
    }

    /**
     * 初始化
     *
     * @param context 上下文传递
     */
    public static void init(Context context) {
        // The early return makes repeated init calls cheap and keeps fields that are already
        // filled from being overwritten through a later Context.
        if (initialized) {
            return;
        }

        // The groups load one after another in this order. No loader reads another group's fields,
        // so the order only decides which groups have already run if one of them throws.
        Anims.init(context);
        Ids.init(context);
        Strings.init(context);
        Layouts.init(context);
        Drawables.init(context);
        Colors.init(context);
        Styles.init(context);
        Dimens.init(context);
        ArrayResources.init(context);
        
        // Set last, so the flag becomes true only after all nine group loaders have completed
        // without throwing.
        initialized = true;
    }

    /**
     * Animation group; init only forwards to load, the same two entry points every group except
     * Dimens and ArrayResources offers.
     */
    public static class Anims {
        public static void init(Context context) {
            load(context);
        }

        public static void load(Context context) {
            animOf(context, "qg_anim_fg_l_enter");
        }
    }

    /**
     * Cache of view ids filled by load. Each field stays 0 until load runs, and holds 0 after it
     * for a name the package lacks, so code reading these ids should run after
     * ResourceLookup.init.
     */
    public static class Ids {
        public static int webview;
        public static int redeemWebview;
        public static int serviceDetailWebview;
        public static int redeemTitleBar;
        public static int titleLogo;
        public static int btnLoginCancelAuto;
        public static int btnUpdateCancel;
        public static int btnUpdateLater;
        public static int btnUpdateNow;
        public static int imgLoginInfoDelete;
        public static int imgLoginSuccessState;
        public static int progDownload;
        public static int titleErrorTxt;
        public static int titleImgErrorClose;
        public static int rlTitleError;
        public static int progLogin;
        public static int loginImage;
        public static int titleImgLeft;
        public static int titleTxt;
        public static int titleImgRight;
        public static int txtAutoAccount;
        public static int txtAutoLoginState;
        public static int txtCurVersion;
        public static int txtDialogCommit;
        public static int txtDownloadSpeed;
        public static int txtDownloadTitle;
        public static int txtDownloadTotal;
        public static int txtLoginItem;
        public static int txtNewVersion;
        public static int txtWaitMessage;
        public static int mainContent;
        public static int announceMainContent;

        /**
         * init only forwards to load. Both are public, so load can be called directly to refresh
         * the fields even after the outer initialized flag is true, for example with another
         * Context.
         */
        public static void init(Context context) {
            load(context);
        }

        /**
         * Each assignment overwrites its field with the result for the current Context. Calling
         * load twice therefore replaces earlier values, and a name missing on the second run sets
         * its field back to 0.
         */
        public static void load(Context context) {
            // The three webview fields come from three different names, so each can hold a
            // different id. A layout has to use one of these exact names for its view to match the
            // cached id.
            webview = idOf(context, "qg_webview");
            redeemWebview = idOf(context, "qg_redeem_webview");
            serviceDetailWebview = idOf(context, "qg_service_detail_webview");
            // Unlike most names here, this one has no qg_ prefix. The lookup is literal, so the
            // layout must declare exactly redeem_title_bar.
            redeemTitleBar = idOf(context, "redeem_title_bar");

            idOf(context, "qg_ll_third_login");
            idOf(context, "qg_iv_qq_login");
            idOf(context, "qg_iv_weichat_login");
            idOf(context, "qg_iv_weibo_login");
            idOf(context, "qg_txt_fast_regist");

            idOf(context, "qg_ed_identity_number");
            idOf(context, "qg_btn_submit_identity_verification");
            idOf(context, "qg_tex_identity_verification_tip");

            // titleLogo is the only field filled in this run of lookups; the other results in the
            // run are not stored.
            titleLogo = idOf(context, "qg_title_logo");
            idOf(context, "qg_checkbox_never_show");
            idOf(context, "qg_btn_bind_now");
            idOf(context, "qg_btn_notice_next_time");
            idOf(context, "qg_ed_activate_nm");
            idOf(context, "qg_img_activate_clear");
            idOf(context, "qg_bt_card_close");
            idOf(context, "qg_btn_avatar_cancel");
            idOf(context, "qg_btn_contact_method");
            idOf(context, "qg_btn_fill_account_info_conform");

            idOf(context, "qg_btn_find_pwd_phone_validation");
            idOf(context, "qg_btn_get_pic");
            idOf(context, "qg_btn_login");
            // The string is matched character for character against the id name, so renaming the
            // resource without changing this literal leaves btnLoginCancelAuto at 0.
            btnLoginCancelAuto = idOf(context, "qg_btn_login_calcel_auto");
            idOf(context, "qg_btn_modify_login_pwd_conform");
            idOf(context, "qg_btn_modify_nickname_conform");
            idOf(context, "qg_btn_pay_submit");
            idOf(context, "qg_btn_phone_bind_conform");
            idOf(context, "qg_btn_phone_bind_gain_veri_nm");
            idOf(context, "qg_btn_phone_login_gain_verifi_num");

            idOf(context, "qg_btn_phone_login_verify_and_regist");
            idOf(context, "qg_btn_phone_unbind_conform");
            idOf(context, "qg_btn_phone_unbind_veri_nm");
            idOf(context, "qg_btn_phone_validation_get_verify_nm");
            idOf(context, "qg_btn_phone_validation_reset_password");
            idOf(context, "qg_btn_question_commit");
            idOf(context, "qg_btn_regist_reg");
            idOf(context, "qg_btn_service_my");
            idOf(context, "qg_btn_service_normal");
            idOf(context, "qg_btn_service_post");

            idOf(context, "qg_btn_take_photo");
            // The three update dialog buttons each get their own field, so a caller can tell
            // cancel, later and now apart by comparing a clicked view's id with these values.
            btnUpdateCancel = idOf(context, "qg_btn_update_cancel");
            btnUpdateLater = idOf(context, "qg_btn_update_later");
            btnUpdateNow = idOf(context, "qg_btn_update_now");
            idOf(context, "qg_card_pay_commit");
            idOf(context, "qg_checkbox_agreement");
            idOf(context, "qg_ed_contact_method");
            idOf(context, "qg_ed_fill_account_info_account");
            idOf(context, "qg_ed_fill_account_info_pwd");
            idOf(context, "qg_ed_find_pwd_phone_nm");

            idOf(context, "qg_ed_login_account");
            idOf(context, "qg_ed_login_pwd");
            idOf(context, "qg_ed_modify_login_pwd_new_pwd");
            idOf(context, "qg_ed_modify_login_pwd_old_pwd");
            idOf(context, "qg_ed_operator_no");
            idOf(context, "qg_ed_operator_pw");
            idOf(context, "qg_ed_phone_bind_nm");
            idOf(context, "qg_ed_phone_bind_veri_nm");
            idOf(context, "qg_ed_phone_login_mn");
            idOf(context, "qg_ed_phone_login_veri_nm");

            idOf(context, "qg_ed_phone_unbind_veri_nm");
            idOf(context, "qg_ed_phone_validation_new_pwd");
            idOf(context, "qg_ed_phone_validation_verify_nm");
            idOf(context, "qg_ed_question");
            idOf(context, "qg_ed_regist_account");
            idOf(context, "qg_ed_regist_pwd");
            idOf(context, "qg_fg_question_commit_rl");
            idOf(context, "qg_fm_order_content");
            idOf(context, "qg_grid_pay_way");
            idOf(context, "qg_img_card_denomin_show");

            idOf(context, "qg_img_desc_drag");
            idOf(context, "qg_img_error_icon");
            idOf(context, "qg_img_float_avatar");
            idOf(context, "qg_img_gender_female");
            idOf(context, "qg_img_gender_male");
            idOf(context, "qg_img_icon_answer");
            idOf(context, "qg_img_login_clear");
            // imgLoginInfoDelete and imgLoginSuccessState are stored, while the neighboring image
            // lookups are not kept in fields.
            imgLoginInfoDelete = idOf(context, "qg_img_login_info_delete");
            idOf(context, "qg_img_login_more");
            imgLoginSuccessState = idOf(context, "qg_img_login_success_state");

            idOf(context, "qg_img_mobile_no_clear");
            idOf(context, "qg_img_new_pwd_clear");
            idOf(context, "qg_img_nickname_clear");
            idOf(context, "qg_img_old_pwd_clear");
            idOf(context, "qg_img_operator_no_clear");
            idOf(context, "qg_img_operator_pw_clear");
            idOf(context, "qg_img_operator_show");
            idOf(context, "qg_img_payway_icon");
            idOf(context, "qg_img_payway_sel");
            idOf(context, "qg_img_phone_clear");

            idOf(context, "qg_img_phone_nm_clear");
            idOf(context, "qg_img_pwd_clear");
            idOf(context, "qg_img_regist_icon");
            idOf(context, "qg_img_regist_icon_next");
            idOf(context, "qg_img_regist_sms");
            idOf(context, "qg_img_regist_user_clear");
            idOf(context, "qg_img_sms_icon_next");
            idOf(context, "qg_img_verify_clear");
            idOf(context, "qg_img_verify_nm_clear");
            idOf(context, "qg_list_land_card_operators");
            idOf(context, "qg_list_pay_way");

            idOf(context, "qg_img_pay_desc_devider");
            idOf(context, "qg_ll_bind_option");
            idOf(context, "qg_ll_fill_account_notice");
            idOf(context, "qg_ll_float_content");
            idOf(context, "qg_ll_float_customer_service");
            idOf(context, "qg_ll_float_hide");
            idOf(context, "qg_ll_float_user_center");
            idOf(context, "qg_ll_login_option");
            idOf(context, "qg_ll_order_desc_content");
            idOf(context, "qg_ll_order_desc_more");

            idOf(context, "qg_ll_order_help");
            idOf(context, "qg_ll_question_item");
            idOf(context, "qg_ll_bind_phone_customerservice");
            idOf(context, "qg_ll_unbind_customerservice");
            idOf(context, "qg_message_bar");
            idOf(context, "qg_message_bar_btn_close");
            idOf(context, "qg_message_bar_container");
            idOf(context, "qg_message_bar_tv_content");
            idOf(context, "qg_pager_question");
            // progDownload and progLogin are separate ids, one for each of two progress views.
            progDownload = idOf(context, "qg_prog_download");

            progLogin = idOf(context, "qg_prog_login");
            idOf(context, "qg_rl_account_regist");
            idOf(context, "qg_rl_contact_method");
            idOf(context, "qg_rl_contact_ours");
            idOf(context, "qg_rl_denomin_content");
            idOf(context, "qg_rl_gender_female");
            idOf(context, "qg_rl_gender_male");
            idOf(context, "qg_rl_login_input");
            idOf(context, "qg_rl_login_more");
            idOf(context, "qg_rl_operator_content");

            idOf(context, "qg_rl_order_desc");
            idOf(context, "qg_rl_question_item_title");
            idOf(context, "qg_rl_sms_verify");
            // The title error row, its text and its close image are cached together with the left,
            // right and text title ids that follow.
            rlTitleError = idOf(context, "qg_rl_title_error");
            idOf(context, "qg_title_bar");
            titleErrorTxt = idOf(context, "qg_title_error_txt");
            titleImgErrorClose = idOf(context, "qg_title_img_error_close");
            titleImgLeft = idOf(context, "qg_title_img_left");
            titleImgRight = idOf(context, "qg_title_img_right");
            titleTxt = idOf(context, "qg_title_txt");

            idOf(context, "qg_tv_pay_help");
            // loginImage is looked up under qg_login_image; as with every idOf call, the value is
            // 0 if the package has no such id.
            loginImage = idOf(context, "qg_login_image");
            // The auto-login account and state text ids are cached; the auto-registration text ids
            // looked up just after them are not.
            txtAutoAccount = idOf(context, "qg_txt_auto_account");
            txtAutoLoginState = idOf(context, "qg_txt_auto_login_state");
            idOf(context, "qg_txt_auto_reg_account");
            idOf(context, "qg_txt_auto_reg_new");
            idOf(context, "qg_txt_auto_reg_pwd");
            idOf(context, "qg_txt_card_denomin");
            idOf(context, "qg_txt_constact_method");
            // txtCurVersion is paired with txtNewVersion further down; both come from separate
            // names.
            txtCurVersion = idOf(context, "qg_txt_cur_version");

            // The dialog commit text and the three download text ids (speed, title, total) are
            // stored next to each other, for the update download view.
            txtDialogCommit = idOf(context, "qg_txt_dialog_commit");
            txtDownloadSpeed = idOf(context, "qg_txt_download_speed");
            txtDownloadTitle = idOf(context, "qg_txt_download_title");
            txtDownloadTotal = idOf(context, "qg_txt_download_total");
            idOf(context, "qg_txt_dialog_title");
            idOf(context, "qg_txt_forget_pwd");
            idOf(context, "qg_txt_gendre_female");
            idOf(context, "qg_txt_gendre_male");
            idOf(context, "qg_txt_learn_more_yee");
            idOf(context, "qg_txt_login");

            // txtLoginItem is resolved here, while the layout for a login item is cached
            // separately as Layouts.viewLoginItem.
            txtLoginItem = idOf(context, "qg_txt_login_item");
            idOf(context, "qg_txt_login_other_login");
            idOf(context, "qg_txt_method_regist");
            idOf(context, "qg_txt_method_sms");
            idOf(context, "qg_txt_name_login_success");
            // txtNewVersion uses its own id name, distinct from the qg_str_version_new string
            // resolved in Strings.
            txtNewVersion = idOf(context, "qg_txt_new_version");
            idOf(context, "qg_txt_normal_answer");
            idOf(context, "qg_txt_normal_question");
            idOf(context, "qg_txt_operator_nm");
            idOf(context, "qg_txt_order_for_cash");

            idOf(context, "qg_txt_order_learn_content");
            idOf(context, "qg_txt_order_show");
            idOf(context, "qg_txt_pay_amount");
            idOf(context, "qg_txt_pay_major_desc");
            idOf(context, "qg_txt_pay_price");
            idOf(context, "qg_txt_pay_total_fee");
            idOf(context, "qg_txt_payway_title");
            idOf(context, "qg_txt_phone_unbind_contact_costomer_service");
            idOf(context, "qg_txt_phone_unbind_phone_mn");
            idOf(context, "qg_txt_pwd");

            idOf(context, "qg_txt_regist_agreement");
            idOf(context, "qg_txt_sub_method_regist");
            idOf(context, "qg_txt_sub_method_sms");
            idOf(context, "qg_txt_validation_no");
            idOf(context, "qg_txt_verify_new_pwd");
            // txtWaitMessage is the only field filled among these text lookups.
            txtWaitMessage = idOf(context, "qg_txt_wait_message");
            idOf(context, "qg_txt_your_question");
            idOf(context, "qg_txt_version");
            idOf(context, "qg_user_account");
            idOf(context, "qg_user_account_next");

            idOf(context, "qg_user_avatar");
            idOf(context, "qg_user_avatar_next");
            idOf(context, "qg_user_btn_logout");
            idOf(context, "qg_user_customerservice_next");
            idOf(context, "qg_user_gender");
            idOf(context, "qg_user_gender_next");
            idOf(context, "qg_user_ll_contact_service");
            idOf(context, "qg_user_nickname");
            idOf(context, "qg_user_nickname_next");
            idOf(context, "qg_user_phone_next");

            idOf(context, "qg_user_phone_number");
            idOf(context, "qg_user_pwd_next");
            idOf(context, "qg_user_rl_modify_account");
            idOf(context, "qg_user_rl_modify_avatar");
            idOf(context, "qg_user_rl_modify_gender");
            idOf(context, "qg_user_rl_modify_nickname");
            idOf(context, "qg_user_rl_modify_phone");
            idOf(context, "qg_user_rl_modify_pwd");
            idOf(context, "qg_view_fill_account_info");
            idOf(context, "qg_view_login_content");

            idOf(context, "qg_view_modify_login_pwd");
            idOf(context, "qg_view_phone_bind");
            idOf(context, "qg_view_phone_login");
            idOf(context, "qg_view_regist_content");
            idOf(context, "qg_fg_question_contact_line_01");
            // mainContent and announceMainContent are two container ids. The second is resolved
            // from "qg_annouce_main_content" exactly as written, so a resource named any other way
            // leaves it at 0.
            mainContent = idOf(context, "qg_main_content");
            announceMainContent = idOf(context, "qg_annouce_main_content");
            idOf(context, "qg_webview_pay");
            idOf(context, "qg_txt_guest_alert");
            idOf(context, "qg_webview_gift");
            idOf(context, "qg_webview_comtomer_center");
            idOf(context, "qg_btn_guest_regist");
            idOf(context, "qg_btn_guest_mode");
            idOf(context, "qg_btn_continue_guest");
            idOf(context, "qg_btn_fast_regist");
            idOf(context, "qg_btn_guest_reg_phone");
            idOf(context, "qg_txt_guest_span");
            idOf(context, "qg_rl_regist_phone");
            idOf(context, "qg_ll_question_pic");
            idOf(context, "qg_txt_method_type");
            idOf(context, "qg_img_question_type_ic");
            idOf(context, "qg_img_role_name_clear");
            idOf(context, "qg_img_role_server_clear");
            idOf(context, "qg_ed_role_server");
            idOf(context, "qg_ed_role_name");
            idOf(context, "qg_txt_gain_activate");
            idOf(context, "qg_checkbox_show_pwd");
            idOf(context, "qg_btn_activate_commit");
        }
    }

    /**
     * Holds string resource ids, not text. Getting the text needs a call such as getString, which
     * picks the locale in effect at that moment.
     */
    public static class Strings {
        public static int redeemCode;
        public static int hwNotice;
        public static int hwUpdateNewVersion;
        public static int hwUpdateCurrentVersion;
        public static int agree;
        public static int versionCurrent;
        public static int errDownloadError;
        public static int errConnectService;
        public static int msgLoading;
        public static int msgCommitting;
        public static int updateStartDownload;
        public static int updateCancel;
        public static int updateCancelDialogTitle;
        public static int determine;
        public static int cancel;
        public static int versionNew;
        public static int modifyPassword;
        public static int success;

        public static void init(Context context) {
            load(context);
        }

        public static void load(Context context) {
            // redeem_code, hw_notice and agree are looked up without the qg_ prefix, so they must
            // exist under exactly these names in the context's package.
            redeemCode = stringOf(context, "redeem_code");
            hwNotice = stringOf(context, "hw_notice");
            agree = stringOf(context, "agree");
            stringOf(context, "qg_str_commit_question");
            stringOf(context, "qg_str_comter_center_html");
            errDownloadError = stringOf(context, "qg_err_download_error");
            stringOf(context, "qg_str_sdk_default_title");
            stringOf(context, "qg_dear_user");
            stringOf(context, "qg_bind_never_show");
            stringOf(context, "qg_str_title_activate");
            stringOf(context, "qg_str_title_one_key_login");
            stringOf(context, "qg_str_title_user_login");
            stringOf(context, "qg_str_title_user_regist");
            stringOf(context, "qg_str_title_phone_regist");
            stringOf(context, "qg_str_title_phone_login");
            stringOf(context, "qg_str_title_find_password");
            stringOf(context, "qg_str_title_reset_password");
            stringOf(context, "qg_str_title_contact_customer_service");
            stringOf(context, "qg_str_title_user_center");
            stringOf(context, "qg_str_title_bind_phone");
            stringOf(context, "qg_str_title_unbind_phone");
            stringOf(context, "qg_str_title_modify_nickname");
            stringOf(context, "qg_str_title_modify_password");
            stringOf(context, "qg_str_title_modify_gender");
            stringOf(context, "qg_str_title_user_agreement");
            stringOf(context, "qg_str_title_fill_account");
            stringOf(context, "qg_str_title_order");
            stringOf(context, "qg_title_reminder");
            stringOf(context, "qg_str_title_version_update");
            stringOf(context, "qg_str_float_hide");
            stringOf(context, "qg_str_btn_commit");
            stringOf(context, "qg_str_btn_concel");
            stringOf(context, "qg_str_input_title_nickname");
            stringOf(context, "qg_str_input_title_account");
            stringOf(context, "qg_str_input_title_password");
            stringOf(context, "qg_str_input_title_new_pwd");
            stringOf(context, "qg_str_input_title_phone_num");
            stringOf(context, "qg_str_input_title_verify_nm");
            stringOf(context, "qg_str_unbind");
            stringOf(context, "qg_str_unset");
            stringOf(context, "hello_blank_fragment");
            stringOf(context, "hint_account");
            stringOf(context, "qg_hint_account_null");
            stringOf(context, "qg_hint_account_reg");
            stringOf(context, "qg_hint_pwd_reg");
            stringOf(context, "qg_hint_pwd_format");
            stringOf(context, "hint_password");
            stringOf(context, "qg_hint_input_validation");
            stringOf(context, "qg_hint_set_new_password");
            stringOf(context, "qg_hint_old_pwd");
            stringOf(context, "qg_hint_new_pwd");
            stringOf(context, "qg_hint_phone_no");
            stringOf(context, "qg_hint_commit_question");
            stringOf(context, "qg_hint_commit_contact");
            stringOf(context, "qg_hint_nick_name");
            stringOf(context, "qg_hint_nick_name_long");
            stringOf(context, "qg_nick_nm_err_blank");

            // determine and cancel are stored for dialog buttons; the qg_str_save lookup between
            // them is not kept.
            determine = stringOf(context, "qg_determine");
            stringOf(context, "qg_str_save");
            cancel = stringOf(context, "qg_cancel");
            stringOf(context, "qg_login_success");
            stringOf(context, "qg_agree");
            stringOf(context, "qg_user_agreement");
            stringOf(context, "qg_pay_num");
            stringOf(context, "qg_pay_total");
            stringOf(context, "qg_pay_help");
            stringOf(context, "qg_pay_help_key_words");
            stringOf(context, "qg_pay_choose_payway");
            stringOf(context, "qg_pay_conform");
            // errConnectService is stored; the phone and user error strings next to it are not.
            errConnectService = stringOf(context, "qg_err_connect_service");
            stringOf(context, "qg_err_phone_no");
            stringOf(context, "qg_err_not_find_user");
            stringOf(context, "qg_msg_message_sended");
            stringOf(context, "qg_msg_verify_no_err");
            stringOf(context, "qg_msg_logining");
            stringOf(context, "qg_msg_auto_reg");
            // msgCommitting and msgLoading are set in the opposite order to their field
            // declarations, which has no effect because each assignment is independent.
            msgCommitting = stringOf(context, "qg_msg_committing");
            msgLoading = stringOf(context, "qg_msg_loading");
            stringOf(context, "qg_msg_sms_code");
            stringOf(context, "alert_uid");
            stringOf(context, "alert_dialog_ok");
            stringOf(context, "alert_dialog_cancel");
            stringOf(context, "btn_get_verify");
            stringOf(context, "qg_gender_male");
            stringOf(context, "qg_gender_female");
            stringOf(context, "qg_str_bind_phone");
            stringOf(context, "qg_str_modify_avatar");
            stringOf(context, "qg_str_modify_user_name");
            stringOf(context, "qg_str_modify_nick_name");
            stringOf(context, "qg_str_modify_gender");
            // modifyPassword is the only one of the modify strings kept in a field.
            modifyPassword = stringOf(context, "qg_str_modify_password");
            stringOf(context, "qg_str_modify_phone_bind");
            stringOf(context, "qg_str_modify_phone_unbind");
            // success is stored, while its counterpart qg_str_failed is not.
            success = stringOf(context, "qg_str_success");
            stringOf(context, "qg_str_failed");
            stringOf(context, "qg_str_last_user_name");
            stringOf(context, "qg_str_login_loading");
            stringOf(context, "qg_str_switch_account");
            stringOf(context, "qg_account");
            stringOf(context, "qg_phone_nm");
            stringOf(context, "qg_str_photo");
            stringOf(context, "qg_str_pic");
            stringOf(context, "qg_str_faq_replayed");
            stringOf(context, "qg_str_faq_unreplay");
            stringOf(context, "qg_contact_service");
            stringOf(context, "qg_fill_account_message");
            stringOf(context, "qg_auto_reg_title");
            stringOf(context, "qg_welcome");
            stringOf(context, "qg_auto_reg_acc");
            stringOf(context, "qg_auto_reg_pwd");
            stringOf(context, "qg_auto_reg_reg");
            stringOf(context, "qg_auto_reg_reg_span");
            stringOf(context, "qg_auto_reg_login");
            stringOf(context, "qg_updating");
            stringOf(context, "qg_str_title_update");
            // Both version label pairs, the qg_str pair and the hw_ pair, are filled on every load
            // whatever the variant. Which pair to use is left to the caller.
            versionNew = stringOf(context, "qg_str_version_new");
            hwUpdateNewVersion=stringOf(context,"hw_update_new_version");
            hwUpdateCurrentVersion=stringOf(context,"hw_update_current_version");
            versionCurrent = stringOf(context, "qg_str_version_curr");
            stringOf(context, "qg_str_alert_update");
            stringOf(context, "qg_str_update_later");
            stringOf(context, "qg_str_update_now");
            stringOf(context, "qg_str_load_update");
            // The three update-download strings (start, cancel and the cancel dialog title) are
            // stored for the download flow.
            updateStartDownload = stringOf(context, "qg_update_start_download");
            updateCancel = stringOf(context, "qg_update_cancel");
            updateCancelDialogTitle = stringOf(context, "qg_update_cancel_dia_title");
            stringOf(context, "qg_loading");
            stringOf(context, "qg_str_guest_login");
            stringOf(context, "qg_hint_activate_no");
            stringOf(context, "qg_str_title_card_pay");
            stringOf(context, "qg_str_operator_unicom");
            stringOf(context, "qg_str_operator_mobile");
            stringOf(context, "qg_str_operator_telecom");
            stringOf(context, "qg_hint_operator_seri_no");
            stringOf(context, "qg_hint_operator_seri_pw");
            stringOf(context, "qg_str_operator_alert_msg");
            stringOf(context, "qg_str_selector_denomin");
            stringOf(context, "qg_str_selector_denomin_sub");
            stringOf(context, "qg_str_denomin_know_more");
            stringOf(context, "qg_err_card_no_emp");
            stringOf(context, "qg_err_card_pwd_emp");
            stringOf(context, "qg_err_card_denomin_unknown");
            stringOf(context, "qg_txt_card_learn_more");
            stringOf(context, "qg_order_desc_product");
            stringOf(context, "qg_order_desc_price");
            stringOf(context, "qg_order_desc_amount");
            stringOf(context, "qg_order_yuan");
            stringOf(context, "qg_order_desc_totalfeee");
            stringOf(context, "qg_order_desc_cash");
            stringOf(context, "qg_order_commited");
            stringOf(context, "qg_order_no_t");
            stringOf(context, "qg_order_notice");
            stringOf(context, "qg_hint_method_type");
            stringOf(context, "qg_str_gift");
            stringOf(context, "qg_str_guest_txt");
            stringOf(context, "qg_str_guest_txt2");
            stringOf(context, "qg_str_guest_txt_span");
            stringOf(context, "qg_str_guest_txt_bycenter");
            stringOf(context, "qg_str_question_type_game");
            stringOf(context, "qg_str_question_type_activity");
            stringOf(context, "qg_str_question_type_account");
            stringOf(context, "qg_str_question_type_order");
            stringOf(context, "qg_str_question_type_comment");
            stringOf(context, "qg_err_question_fill_info");
            stringOf(context, "qg_str_title_gain_active");
        }
    }

    /**
     * Caches layout ids. viewModifySuccess is the only field here whose source name depends on the
     * variant.
     */
    public static class Layouts {
        public static int activityTitleBar;
        public static int dialogUpdate;
        public static int fgLoadUpdate;
        public static int titleBar;
        public static int viewCommitModify;
        public static int viewLoginItem;
        public static int viewModifySuccess;
        public static int viewWaittingAuto;
        public static int viewWaittingAutoTomato;
        public static int fgWeb;
        public static int redeemCodeLayout;
        public static int activityMain;

        public static void init(Context context) {
            load(context);
        }

        public static void load(Context context) {
            layoutOf(context, "qg_web_agreement");
            layoutOf(context, "qg_fg_identity_verification");
            layoutOf(context, "qg_fg_notice_bind_phone");
            // activityTitleBar and titleBar come from different layout names, so they are distinct
            // ids.
            activityTitleBar = layoutOf(context, "qg_activity_title_bar");
            // dialogUpdate and fgLoadUpdate are stored together with the update-related ids in Ids
            // and Strings.
            dialogUpdate = layoutOf(context, "qg_dialog_update");
            layoutOf(context, "qg_fg_auto_reg");
            layoutOf(context, "qg_fg_fill_account_info");
            layoutOf(context, "qg_fg_find_password_with_phone");
            fgLoadUpdate = layoutOf(context, "qg_fg_load_update");
            layoutOf(context, "qg_fg_login");
            layoutOf(context, "qg_fg_login_success");
            layoutOf(context, "qg_fg_modify_gender");
            layoutOf(context, "qg_fg_modify_login_pwd");
            layoutOf(context, "qg_fg_modify_nickname");
            layoutOf(context, "qg_fg_more_login");
            layoutOf(context, "qg_fg_normal_question_list");
            layoutOf(context, "qg_fg_order");
            layoutOf(context, "qg_fg_phone_bind");
            layoutOf(context, "qg_fg_phone_login");
            layoutOf(context, "qg_fg_phone_unbind");
            layoutOf(context, "qg_fg_phone_validation");
            layoutOf(context, "qg_fg_question_commit");
            layoutOf(context, "qg_fg_question_my");
            layoutOf(context, "qg_fg_question_normal");
            layoutOf(context, "qg_fg_regist");
            layoutOf(context, "qg_fg_regist_low");
            layoutOf(context, "qg_fg_waitting");
            layoutOf(context, "qg_fg_yeepay");
            layoutOf(context, "qg_item_history_account");
            layoutOf(context, "qg_itemview_payway");
            layoutOf(context, "qg_message_bar");
            // titleBar is resolved from qg_title_bar. Ids also looks up an id with the same name,
            // but the two live in separate resource types.
            titleBar = layoutOf(context, "qg_title_bar");
            layoutOf(context, "qg_user_main");
            layoutOf(context, "qg_view_avatar_chiose");
            layoutOf(context, "qg_view_cardpay_result");
            viewCommitModify = layoutOf(context, "qg_view_commit_modify");
            layoutOf(context, "qg_view_float_user");
            layoutOf(context, "qg_view_item_mormal_question");
            layoutOf(context, "qg_view_item_my_question");
            // viewLoginItem is stored; the neighboring item layouts are not.
            viewLoginItem = layoutOf(context, "qg_view_login_item");
            // variant 2 uses the tomato resources, variant 0 the default ones
            if (VariantConfig.getVariant() == 2) viewModifySuccess = layoutOf(context, "qg_view_modify_success_tomato");
            // When getVariant() is neither 0 nor 2, neither branch runs and viewModifySuccess
            // keeps its previous value, which is 0 if it was never assigned. The two checks call
            // getVariant() separately.
            if (VariantConfig.getVariant() == 0) viewModifySuccess = layoutOf(context, "qg_view_modify_success");
            layoutOf(context, "qg_view_order_learn_more");
            // Both waiting layouts are resolved on every load, whatever the variant, so callers
            // choose between viewWaittingAuto and viewWaittingAutoTomato themselves.
            viewWaittingAuto = layoutOf(context, "qg_view_waitting_auto");
            viewWaittingAutoTomato = layoutOf(context, "qg_view_waitting_auto_tomato");
            // fgWeb is resolved from qg_fg_web and is 0 if the package lacks that layout.
            fgWeb = layoutOf(context, "qg_fg_web");

            // redeem_code_layout has no qg_ prefix and must exist under exactly that name.
            redeemCodeLayout = layoutOf(context, "redeem_code_layout");
            // activityMain is the last stored layout; the activity layouts after it are not kept
            // in fields.
            activityMain = layoutOf(context, "qg_activity_main");

            layoutOf(context, "qg_activity_qg_pay");
            layoutOf(context, "qg_activity_qg_customer_service");
            layoutOf(context, "qg_activity_user");
            layoutOf(context, "qg_activity_webpay");
            layoutOf(context, "qg_activity_gift");
            layoutOf(context, "qg_fg_guest");
            layoutOf(context, "qg_fg_activate_account");
            layoutOf(context, "qg_activity_cutomer_center_html");
        }
    }

    /**
     * Caches drawable ids. Most come from drawableOf, but the hw button fields come from lookup,
     * and some fields are set only inside the variant blocks of load.
     */
    public static class Drawables {
        /**
         * accountPopBg is resolved from qg_account_pop_bg, the first name load looks up.
         */
        public static int accountPopBg;

        /**
         * inputDividerS comes from qg_input_divider_s; the plain qg_input_divider lookup before it
         * is not stored.
         */
        public static int inputDividerS;

        /**
         * roundCornerWhite is resolved from qg_round_corner_white.
         */
        public static int roundCornerWhite;

        /**
         * registerHwBg, automaticHwBg and hwDialogBg are assigned only inside the variant blocks
         * of load. For any other variant they keep 0, or the value from an earlier load.
         */
        public static int registerHwBg;
        public static int automaticHwBg;
        public static int hwDialogBg;
        public static int iconQuestionUpload;
        public static int iconDelete;
        /**
         * The three float main icon fields also depend on the variant; the board and menu fields
         * below them do not.
         */
        public static int floatMainIcon;
        public static int floatMainIconHalfRs;
        public static int floatMainIconHalfLs;
        public static int floatMainBoard;
        public static int floatMainBoardRight;
        public static int floatMenuCustomerGray;
        public static int floatMenuCustomerGreen;
        public static int floatMenuUserCenterGray;
        public static int floatMenuUserCenterGreen;
        public static int floatMenuOfficialRechargeGray;
        public static int floatMenuOfficialRechargeGreen;
        public static int floatMenuFacebookShareGreen;
        public static int floatMenuFacebookShareGray;
        public static int floatMenuRedeemGreen;
        public static int floatMenuRedeemGray;
        public static int tomatoLoginFb;
        public static int tomatoLoginGoogle;
        public static int tomatoLoginLine;
        public static int tomatoLoginYouke;
        /**
         * The three hwButtonBg fields are filled through lookup, that is through SdkCore, rather
         * than from the Context's package.
         */
        public static int hwButtonBgNormal;
        public static int hwButtonBgPressed;
        public static int hwButtonBgSelector;

        /**
         * naverLogin and hwTwitterLogin are the only login drawables from the un-prefixed group
         * that are stored.
         */
        public static int naverLogin;
        public static int hwTwitterLogin;

        /**
         * tomatoLoginEmail and the other tomato login fields are resolved on every load, not only
         * for variant 2.
         */
        public static int tomatoLoginEmail;

        public static void init(Context context) {
            load(context);
        }

        /**
         * Runs the plain lookups first, then the variant blocks, then the float and login
         * drawables. No lookup depends on another, so the order only matters if one of them throws
         * partway.
         */
        public static void load(Context context) {
            accountPopBg = drawableOf(context, "qg_account_pop_bg");
            drawableOf(context, "qg_auto_login_txt_selector");
            drawableOf(context, "qg_background");
            drawableOf(context, "qg_base_frame");
            drawableOf(context, "qg_bg_operators");
            drawableOf(context, "qg_bg_operators_l");
            drawableOf(context, "qg_bg_operators_l_sel");
            drawableOf(context, "qg_bg_operators_m");
            drawableOf(context, "qg_bg_operators_m_sel");
            drawableOf(context, "qg_bg_operators_r");
            drawableOf(context, "qg_bg_operators_r_sel");
            drawableOf(context, "qg_bind_valid_bg");
            drawableOf(context, "qg_bt_switch_account_selected");
            drawableOf(context, "qg_bt_swithc_account_bg");
            drawableOf(context, "qg_btn_avatar_item");
            drawableOf(context, "qg_btn_avatar_item_selected");
            drawableOf(context, "qg_btn_avatar_item_selector");
            drawableOf(context, "qg_btn_text_color_selector_01");
            drawableOf(context, "qg_btn_txt_sel");
            drawableOf(context, "qg_check_box_selector");
            drawableOf(context, "qg_clear_b_bg");
            drawableOf(context, "qg_clear_t_bg");
            drawableOf(context, "qg_down_prog");
            drawableOf(context, "qg_down_prog_bg");
            drawableOf(context, "qg_down_prog_content");
            drawableOf(context, "qg_edit_4_corner");
            drawableOf(context, "qg_edit_down_corner_bg");
            drawableOf(context, "qg_edit_no_corner");
            drawableOf(context, "qg_edit_up_corner_bg");
            drawableOf(context, "qg_float_txt_selector");
            drawableOf(context, "qg_float_user_mid_selector");
            drawableOf(context, "qg_input_divider");
            // This is the only field set in this long run of lookups.
            inputDividerS = drawableOf(context, "qg_input_divider_s");
            drawableOf(context, "qg_input_frame");
            drawableOf(context, "qg_land_order_desc_bg");
            drawableOf(context, "qg_land_order_list_divider");
            drawableOf(context, "qg_login_bottom_corner");
            drawableOf(context, "qg_login_bottom_corner_selected");
            drawableOf(context, "qg_login_more_bg");
            drawableOf(context, "qg_logout_bg");
            drawableOf(context, "qg_logout_bg_selected");
            drawableOf(context, "qg_logout_selector");
            drawableOf(context,"qg_logout_txt_selector");
            drawableOf(context, "qg_more_login_bg_selector");
            drawableOf(context, "qg_more_login_des_txt_selector");
            drawableOf(context, "qg_more_login_login_selector");
            drawableOf(context, "qg_more_login_next_selector");
            drawableOf(context, "qg_more_login_onekey_selector");
            drawableOf(context, "qg_more_login_phone_selector");
            drawableOf(context, "qg_more_login_title_selector");
            drawableOf(context, "qg_more_tpye_title_selector");
            drawableOf(context, "qg_no_corner_box");
            drawableOf(context, "qg_normal_btn_selector");
            drawableOf(context, "qg_order_divider_strockline");
            drawableOf(context, "qg_pay_btn_submit_selector");
            drawableOf(context, "qg_pay_check_selector");
            drawableOf(context, "qg_pay_desc_frame");
            drawableOf(context, "qg_pay_lv_item_bg");
            drawableOf(context, "qg_progressbar");
            drawableOf(context, "qg_radio_gender");
            drawableOf(context, "qg_re_valid_bg");
            // roundCornerWhite is set here; the lookups around it are not stored.
            roundCornerWhite = drawableOf(context, "qg_round_corner_white");
            drawableOf(context, "qg_service_toolbar_btn_my_selector");
            drawableOf(context, "qg_service_toolbar_btn_normal_selector");
            drawableOf(context, "qg_service_toolbar_btn_post_selector");
            drawableOf(context, "qg_sub_frame_bg");
            drawableOf(context, "qg_switch_account_bg_selector");
            drawableOf(context, "qg_title_bg");
            drawableOf(context, "qg_title_error_bg");
            drawableOf(context, "qg_update_b_ll_bg");
            drawableOf(context, "qg_update_bt_selector");
            drawableOf(context, "qg_update_bt_txt_color_sel");
            drawableOf(context, "qg_update_l_bt_bg");
            drawableOf(context, "qg_update_l_bt_bg_selected");
            drawableOf(context, "qg_update_l_bt_bg_selector");
            drawableOf(context, "qg_update_r_bt_bg");
            drawableOf(context, "qg_update_r_bt_bg_selected");
            drawableOf(context, "qg_update_r_bt_bg_selector");
            drawableOf(context, "qg_usercenter_customer_selector");
            drawableOf(context, "qg_usercenter_item_selector");
            drawableOf(context, "qg_valid_bg");
            drawableOf(context, "qg_valid_bg_unable");
            drawableOf(context, "qg_view_bg");
            drawableOf(context, "qg_more_frame_next_selector");
            drawableOf(context, "qg_more_frame_selector");
            // The question upload and delete icons are stored together, after the long unstored
            // list before them.
            iconQuestionUpload = drawableOf(context, "qg_icon_question_upload");
            iconDelete = drawableOf(context, "qg_icon_delete");
            drawableOf(context, "qg_account_login_poplist");
            drawableOf(context, "qg_bg_payway_sel");
            drawableOf(context, "qg_btn_bg");
            drawableOf(context, "qg_btn_sel_bg");
            drawableOf(context, "qg_download_prog_bg");
            drawableOf(context, "qg_download_prog_content");
            drawableOf(context, "qg_float_user_left_");
            drawableOf(context, "qg_float_user_left_selected_");
            drawableOf(context, "qg_float_user_right_");
            drawableOf(context, "qg_float_user_right_selected_");
            drawableOf(context, "qg_gender_checked");
            drawableOf(context, "qg_icon_avatar");
            drawableOf(context, "qg_icon_checkbox");
            drawableOf(context, "qg_icon_checkbox_c");
            drawableOf(context, "qg_icon_float_avatar");
            drawableOf(context, "qg_icon_more_next");
            drawableOf(context, "qg_icon_more_next_selected");
            drawableOf(context, "qg_icon_one_key_devider");
            drawableOf(context, "qg_icon_pay_alert");
            drawableOf(context, "qg_icon_question_drop");
            drawableOf(context, "qg_icon_updateing");
            drawableOf(context, "qg_icon_updateing_sel");
            drawableOf(context, "qg_icon_user_center_next");
            drawableOf(context, "qg_land_selections_bg");
            drawableOf(context, "qg_land_selections_sel");
            drawableOf(context, "qg_order_land_list_devider");
            drawableOf(context, "qg_order_more_down");
            drawableOf(context, "qg_order_more_up");
            drawableOf(context, "qg_payway_cft_icon");
            drawableOf(context, "qg_payway_selector");
            drawableOf(context, "qg_payway_un_selector");
            drawableOf(context, "qg_payway_user_cards");
            drawableOf(context, "qg_payway_wx_icon");
            drawableOf(context, "qg_payway_yl_icon");
            drawableOf(context, "qg_payway_eco_icon");
            drawableOf(context, "qg_payway_zfb_icon");
            drawableOf(context, "qg_payway_zfb_mini_icon");
            drawableOf(context, "qg_checkbox_btn");
            drawableOf(context, "qg_more_frame_next");
            drawableOf(context, "qg_more_frame_next_selected");
            drawableOf(context, "qg_sdk_icon_alert");
            drawableOf(context, "qg_sdk_icon_clear");
            drawableOf(context, "qg_sdk_icon_close");
            drawableOf(context, "qg_sdk_icon_close_alert");
            drawableOf(context, "qg_sdk_icon_close_green");
            drawableOf(context, "qg_sdk_icon_commit");
            drawableOf(context, "qg_sdk_icon_commit_selected");
            drawableOf(context, "qg_sdk_icon_correct");
            drawableOf(context, "qg_sdk_icon_down");
            drawableOf(context, "qg_sdk_icon_login");
            drawableOf(context, "qg_sdk_icon_login_clicked");
            drawableOf(context, "qg_sdk_icon_more_account_down");
            drawableOf(context, "qg_sdk_icon_next");
            drawableOf(context, "qg_sdk_icon_next_clicked");
            drawableOf(context, "qg_sdk_icon_progress");
            drawableOf(context, "qg_sdk_icon_question_record");
            drawableOf(context, "qg_sdk_icon_question_record_selected");
            drawableOf(context, "qg_sdk_icon_questions");
            drawableOf(context, "qg_sdk_icon_questions_selected");
            drawableOf(context, "qg_sdk_icon_regist");
            drawableOf(context, "qg_sdk_icon_regist_clicked");
            drawableOf(context, "qg_sdk_icon_sms_verify");
            drawableOf(context, "qg_sdk_icon_sms_verify_clicked");
            drawableOf(context, "qg_sdk_icon_up");
            drawableOf(context, "qg_sdk_login");

            // variant 2 uses the tomato resources, variant 0 the default ones
            if (VariantConfig.getVariant() == 2) {
                // For variant 2 all three dialog backgrounds resolve the same name, so they hold
                // the same id and show the same drawable wherever they are used.
                registerHwBg = drawableOf(context, "old_hw_dialog_bg");
                automaticHwBg = drawableOf(context, "old_hw_dialog_bg");
                hwDialogBg = drawableOf(context, "old_hw_dialog_bg");
                // These float icon names carry the tomato_ prefix; the variant 0 block uses the
                // same names without it.
                floatMainIcon = drawableOf(context, "tomato_qg_float_main_icon");
                floatMainIconHalfRs = drawableOf(context, "tomato_qg_float_main_icon_half_rs");
                floatMainIconHalfLs = drawableOf(context, "tomato_qg_float_main_icon_half_ls");
                // All three button fields resolve the same name here, so in variant 2 the normal,
                // pressed and selector states share one id, whereas variant 0 resolves three
                // distinct names.
                hwButtonBgNormal= lookup("hw_button_coloured_bg_selector_1","drawable");
                hwButtonBgPressed= lookup("hw_button_coloured_bg_selector_1","drawable");
                hwButtonBgSelector= lookup("hw_button_coloured_bg_selector_1","drawable");
            }
            // Checked on its own rather than as an else. A variant of 1, or any value other than 0
            // and 2, therefore skips both blocks, and the fields inside them are not assigned.
            if (VariantConfig.getVariant() == 0) {
                // For variant 0 each of the three backgrounds has its own name, so the register,
                // automatic and dialog fields can hold three different ids.
                registerHwBg = drawableOf(context, "bg_register_hw");
                automaticHwBg = drawableOf(context, "bg_automatic_hw");
                hwDialogBg = drawableOf(context, "hw_dialog_bg");
                floatMainIcon = drawableOf(context, "qg_float_main_icon");
                floatMainIconHalfRs = drawableOf(context, "qg_float_main_icon_half_rs");
                floatMainIconHalfLs = drawableOf(context, "qg_float_main_icon_half_ls");
                // Same SdkCore path as the variant 2 block, but with three separate names, so
                // normal, pressed and selector can resolve to different ids.
                hwButtonBgNormal= lookup("hw_button_coloured_bg_normal","drawable");
                hwButtonBgPressed= lookup("hw_button_coloured_bg_pressed","drawable");
                hwButtonBgSelector= lookup("hw_button_coloured_bg_selector","drawable");
            }

            // The board drawables and everything after them are resolved for every variant.
            floatMainBoard = drawableOf(context, "qg_float_main_board");
            floatMainBoardRight = drawableOf(context, "qg_float_main_board_right");

            // Each float menu entry is resolved as a gray and a green pair, stored in matching
            // fields, so either state is available without another lookup.
            floatMenuCustomerGray = drawableOf(context, "qg_float_menu_customer_gray");
            floatMenuCustomerGreen = drawableOf(context, "qg_float_menu_customer_green");
            floatMenuUserCenterGray = drawableOf(context, "qg_float_menu_user_center_gray");
            floatMenuUserCenterGreen = drawableOf(context, "qg_float_menu_user_center_green");
            floatMenuOfficialRechargeGray = drawableOf(context, "qg_float_menu_official_recharge_gray");
            floatMenuOfficialRechargeGreen = drawableOf(context, "qg_float_menu_official_recharge_green");
            floatMenuFacebookShareGreen = drawableOf(context, "qg_float_menu_facebook_share_green");
            floatMenuFacebookShareGray = drawableOf(context, "qg_float_menu_facebook_share_gray");

            // The redeem menu pair follows the same gray and green pattern as the entries above.
            floatMenuRedeemGreen = drawableOf(context, "qg_float_menu_redeem_green");
            floatMenuRedeemGray = drawableOf(context, "qg_float_menu_redeem_gray");


            drawableOf(context, "youke_login");
            drawableOf(context, "hw_email_login");
            drawableOf(context, "facebook_login");
            drawableOf(context, "google_login");
            // naverLogin and hwTwitterLogin are stored, while the other social login lookups
            // around them are not.
            naverLogin = drawableOf(context, "naver_login");
            hwTwitterLogin = drawableOf(context, "hw_twitter_login");
            drawableOf(context, "hw_line_login");
            drawableOf(context, "hw_vk_login");

            // All five tomato login ids are resolved regardless of the variant, unlike the tomato_
            // float icons.
            tomatoLoginEmail = drawableOf(context, "tomato_login_email");
            tomatoLoginFb = drawableOf(context, "tomato_login_fb");
            tomatoLoginGoogle = drawableOf(context, "tomato_login_google");
            tomatoLoginLine = drawableOf(context, "tomato_login_line");
            tomatoLoginYouke = drawableOf(context, "tomato_login_youke");
        }
    }

    /**
     * Color resource ids. The four hwDialog fields are declared at the end of the class, which is
     * fine because static fields are visible to load wherever they are declared.
     */
    public static class Colors {
        /**
         * txtOrange is the only color field outside the variant-dependent set.
         */
        public static int txtOrange;

        public static void init(Context context) {
            load(context);
        }

        public static void load(Context context) {
            colorOf(context, "B_black");
            colorOf(context, "C_white");
            colorOf(context, "base_black");
            colorOf(context, "base_white");
            colorOf(context, "border_color");
            colorOf(context, "qg_bg_error");
            colorOf(context, "qg_color_content_gray");
            colorOf(context, "qg_color_divider_gray");
            colorOf(context, "qg_color_login_divider");
            colorOf(context, "qg_color_more_frame_bg");
            colorOf(context, "qg_color_more_frame_bg_selcted");
            colorOf(context, "qg_color_more_frame_txt");
            colorOf(context, "qg_color_more_sub_title");
            colorOf(context, "qg_color_more_title");
            colorOf(context, "qg_color_txt_read");
            colorOf(context, "qg_color_update_title");
            colorOf(context, "qg_frame_pay_gray");
            colorOf(context, "qg_item_bg_gray");
            colorOf(context, "qg_main_frame");
            colorOf(context, "qg_more_type");
            colorOf(context, "qg_primary_content");
            colorOf(context, "qg_sub_content_green");
            colorOf(context, "qg_text_white");
            colorOf(context, "qg_txt_black");

            // For variant 0 all four dialog color fields take hw_dialog names.
            if (VariantConfig.getVariant() == 0){
                hwDialogContentTextColor = colorOf(context, "hw_dialog_content_textColor");
                hwDialogTitleTextColor = colorOf(context, "hw_dialog_title_textColor");
                hwDialogContentTextColorA = colorOf(context, "hw_dialog_content_textColor_a");
                hwDialogContentTextColorB = colorOf(context, "hw_dialog_content_textColor_b");
            }
            // In variant 2, hwDialogContentTextColorA takes the name that variant 0 uses for
            // hwDialogContentTextColor, and B takes hw_button_coloured_bg_normal_1. So A and B do
            // not refer to the same names in both variants.
            if (VariantConfig.getVariant() == 2){
                hwDialogContentTextColor = colorOf(context, "old_hw_dialog_content_textColor");
                hwDialogTitleTextColor = colorOf(context, "old_hw_dialog_title_textColor");
                hwDialogContentTextColorA = colorOf(context, "hw_dialog_content_textColor");
                hwDialogContentTextColorB = colorOf(context, "hw_button_coloured_bg_normal_1");
            }


            colorOf(context, "qg_txt_main_green");
            // txtOrange is set on every load, whatever the variant.
            txtOrange = colorOf(context, "qg_txt_orange");
            colorOf(context, "qg_txt_pay_gray");
            colorOf(context, "qg_txt_sub_btn_green");
            colorOf(context, "qg_txt_sub_gray");
            colorOf(context, "translate");
        }

        /**
         * These four fields are assigned only in the variant blocks of load. They stay 0, or at
         * their previous values, when the variant is neither 0 nor 2.
         */
        public static int hwDialogContentTextColor;
        public static int hwDialogTitleTextColor;
        public static int hwDialogContentTextColorA;
        public static int hwDialogContentTextColorB;
    }

    /**
     * Style lookups; load comes before init in the source, but init still just forwards to it.
     */
    public static class Styles {
        public static void load(Context context) {
            styleOf(context, "qg_PopupAnimation");
            styleOf(context, "QGTransparent");
            styleOf(context, "qg_selectorDialog");
            styleOf(context, "qg_down_prog");
        }

        /**
         * Same forwarding as in the other groups, so ResourceLookup.init can call every group's
         * init the same way.
         */
        public static void init(Context context) {
            load(context);
        }
    }

    /**
     * Has no load method; init does the lookups itself, so refreshing these values after the outer
     * flag is set means calling Dimens.init directly.
     */
    public static class Dimens {
        public static int faqCommitContentMarginL;

        public static void init(Context context) {
            dimenOf(context, "qg_input_txt_h");
            dimenOf(context, "qg_wigit_margin_t_big");

            // faqCommitContentMarginL holds the dimen resource id, not a pixel value. A call such
            // as getDimensionPixelSize converts it to a size.
            faqCommitContentMarginL = dimenOf(context, "qg_faq_commit_content_margin_l");
        }
    }

    /**
     * Like Dimens, it offers only init, which resolves a single array name.
     */
    public static class ArrayResources {
        public static void init(Context context) {
            arrayOf(context, "qg_stra_question_type");
        }
    }
}
