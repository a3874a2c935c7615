/*
 * Holds the HTTP base addresses and the relative endpoint paths of the app's server API, and joins
 * them into full URLs. getUrl appends a path constant to a base address chosen by the DEBUG flag,
 * and getImgUrl derives an image base from testUrl by removing its /app part. Every field except
 * DEBUG is public static and non-final, and the builders read the fields at call time. A
 * reassignment from anywhere therefore changes every URL built afterwards. isNetworkAvailable uses
 * none of the URL fields; it asks the Android ConnectivityManager whether any network reports the
 * CONNECTED state.
 */
package com.ralrobex.okhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrobex.util.AppLog;

public class NetTools {
    /**
     * Base used by getUrl while DEBUG is true and by getImgUrl always. String.replace in getImgUrl
     * removes every occurrence of /app in this value, not only the trailing one, so the image base
     * depends on /app appearing only at the end.
     */
    public static String testUrl = "http://203.0.113.1:8089/app";
    /**
     * Read by getUrl only when DEBUG is false. Nothing inserts a separator between base and path,
     * so this value keeps no trailing slash and each path supplies its own leading one.
     */
    public static String serviceUrl = "http://203.0.113.1:66/api";
    public static String imgServiceUrl = "http://203.0.113.2:8086";


    /**
     * Every path begins with a slash because getUrl concatenates it directly onto a base. For
     * example, testUrl plus this value gives a URL ending in /app/employee/login.
     */
    public static String LOGIN_CMD = "/employee/login";

    /**
     * Some paths end in a slash and some do not, and getUrl keeps the difference. Text later
     * concatenated onto the result of a slash-ended path lands as a further path segment, but text
     * concatenated onto this one would run into "entryApply" itself.
     */
    public static String ENTRY_APPLY_CMD = "/employee/entryApply";
    public static String ENTRY_APPLY_LIST_CMD = "/employee/entryApplyList/";
    public static String ENTRY_APPLY_DETAIL_CMD = "/employee/entryApplyDetails/";
    public static String ENTRY_APPLY_INIT_CMD = "/employee/entryApplyInit/";
    public static String ENTRY_APPLY_EXAMINE_CMD = "/employee/entryApplyExamine/";

    public static String QUIT_APPLY_SET_CMD = "/employee/quitApplySet";
    public static String QUIT_APPLY_LIST_CMD = "/employee/quitApplyList/";
    public static String QUIT_APPLY_DETAILS_CMD = "/employee/quitApplyDetails/";
    public static String QUIT_APPLY_INIT_CMD = "/employee/quitApplyInit/";
    public static String QUIT_REPORT_SET_CMD = "/employee/quitReportSet";
    /**
     * Referenced by this exact mixed-case name, so any rename must update every use together.
     */
    public static String QUIT_REPORT_lIST_CMD = "/employee/quitReportList/";
    public static String QUIT_REPORT_DETAILS_CMD = "/employee/quitReportDetails/";
    public static String QUIT_REPORT_INIT_CMD = "/employee/quitReportInit/";
    public static String QUIT_REPORT_EXAMINE_CMD = "/employee/quitReportExamine/";

    public static String EDIT_PASSWORD_CMD = "/employee/editPassword";
    public static String INPUT_QUIT_TIME_CMD = "/employee/inputQuitTime";
    public static String INPUT_NAME_GET_CMD = "/employee/inputNameGetData";

    public static String HOME_INDEX_CMD = "/home/homeIndex/";
    public static String HOME_REPORT_CMD = "/home/homeReport";
    public static String HOME_CLICK_CMD = "/home/homeClick/";
    public static String HOME_SERVICE_REPORT_CMD = "/home/homeServiceReport/";
    public static String UPLOAD_PICTURE_CMD = "/upload/uploadOneFile";
    /**
     * This path itself starts with /api. Under testUrl it becomes .../app/api/version, and under
     * serviceUrl it becomes .../api/api/version.
     */
    public static String VERSION_UPDATE_CMD = "/api/version";

    public static String ENTRY_REPORT_CMD = "/employee/entryReport";
    public static String ENTRY_REPORT_LIST_CMD = "/employee/entryReportList/";
    public static String ENTRY_REPORT_DETAIL_CMD = "/employee/entryReportDetails/";
    public static String ENTRY_REPORT_INIT_CMD = "/employee/entryReportInit/";
    public static String ENTRY_REPORT_EXAMINE_CMD = "/employee/entryReportExamine/";

    /**
     * The three reportClean prefixes share the same four final segments: add, addItem, list and
     * detail. Only the prefix selects the group.
     */
    public static String REPORT_CLEAN_ADD_CMD = "/reportClean/add";
    public static String REPORT_CLEAN_ADD_ITEM_CMD = "/reportClean/addItem";
    public static String REPORT_CLEAN_LIST_CMD = "/reportClean/list";
    public static String REPORT_CLEAN_DETAIL_CMD = "/reportClean/detail";
    public static String REPORT_CLEAN2_ADD_CMD = "/reportClean2/add";
    public static String REPORT_CLEAN2_ADD_ITEM_CMD = "/reportClean2/addItem";
    public static String REPORT_CLEAN2_LIST_CMD = "/reportClean2/list";
    public static String REPORT_CLEAN2_DETAIL_CMD = "/reportClean2/detail";

    public static String REPORT_CLEAN3_ADD_CMD = "/reportClean3/add";
    public static String REPORT_CLEAN3_ADD_ITEM_CMD = "/reportClean3/addItem";
    public static String REPORT_CLEAN3_LIST_CMD = "/reportClean3/list";
    public static String REPORT_CLEAN3_DETAIL_CMD = "/reportClean3/detail";

    /**
     * The BySuper variants mirror the add, addItem, list and detail paths of each reportClean
     * group under the same prefix. Only the last segment gains the BySuper suffix.
     */
    public static String REPORT_CLEAN_ADD_BY_SUPER_CMD = "/reportClean/addBySuper";
    public static String REPORT_CLEAN_ADD_ITEM_BY_SUPER_CMD = "/reportClean/addItemBySuper";
    public static String REPORT_CLEAN_LIST_BY_SUPER_CMD = "/reportClean/listBySuper";
    public static String REPORT_CLEAN_DETAIL_BY_SUPER_CMD = "/reportClean/detailBySuper";
    public static String REPORT_CLEAN2_ADD_BY_SUPER_CMD = "/reportClean2/addBySuper";
    public static String REPORT_CLEAN2_ADD_ITEM_BY_SUPER_CMD = "/reportClean2/addItemBySuper";
    public static String REPORT_CLEAN2_LIST_BY_SUPER_CMD = "/reportClean2/listBySuper";
    public static String REPORT_CLEAN2_DETAIL_BY_SUPER_CMD = "/reportClean2/detailBySuper";

    public static String REPORT_CLEAN3_ADD_BY_SUPER_CMD = "/reportClean3/addBySuper";
    public static String REPORT_CLEAN3_ADD_ITEM_BY_SUPER_CMD = "/reportClean3/addItemBySuper";
    public static String REPORT_CLEAN3_LIST_BY_SUPER_CMD = "/reportClean3/listBySuper";
    public static String REPORT_CLEAN3_DETAIL_BY_SUPER_CMD = "/reportClean3/detailBySuper";

    /**
     * The Direct variants exist only for detail and list, not for add or addItem, in each of the
     * three groups.
     */
    public static String REPORT_CLEAN_DETAIL_BY_DIRECT_CMD = "/reportClean/detailByDirect";
    public static String REPORT_CLEAN_LIST_BY_DIRECT_CMD = "/reportClean/listByDirect";
    public static String REPORT_CLEAN2_DETAIL_BY_DIRECT_CMD = "/reportClean2/detailByDirect";
    public static String REPORT_CLEAN2_LIST_BY_DIRECT_CMD = "/reportClean2/listByDirect";

    public static String REPORT_CLEAN3_DETAIL_BY_DIRECT_CMD = "/reportClean3/detailByDirect";
    public static String REPORT_CLEAN3_LIST_BY_DIRECT_CMD = "/reportClean3/listByDirect";

    public static String RECTIFY_ADD_RECTIFY_PAGE_CMD = "/rectify/addRectifyPage";
    public static String RECTIFY_ADD_RECTIFY_CMD = "/rectify/addRectify";

    public static String WORK_OVERTIME_SET_CMD = "/attendanceAndWages/workOvertimeSet";
    /**
     * Referenced by this exact spelling of the name, so any rename must update every use together.
     */
    public static String WORK_OVERTIME_LiIST_CMD = "/attendanceAndWages/workOvertimeList/";
    public static String WORK_OVERTIME_DETAILS_CMD = "/attendanceAndWages/workOvertimeDetails/";
    public static String WORK_OVERTIME_EXAMINE_CMD = "/attendanceAndWages/workOvertimeExamine/";
    public static String WORK_OVERTIME_INIT_CMD = "/attendanceAndWages/workOvertimeInit/";

    public static String WORK_OVERTIME_REPORT_SET_CMD = "/attendanceAndWages/workOvertimeReportSet";
    public static String WORK_OVERTIME_REPORT_LIST_CMD = "/attendanceAndWages/workOvertimeReportList/";
    public static String WORK_OVERTIME_REPORT_DETAILS_CMD = "/attendanceAndWages/workOvertimeReportDetails/";
    public static String WORK_OVERTIME_REPORT_EXAMINE_CMD = "/attendanceAndWages/workOvertimeReportExamine/";
    public static String WORK_OVERTIME_REPORT_INIT_CMD = "/attendanceAndWages/workOvertimeReportInit/";
    public static String WORK_OVERTIME_REPORT_GO_OUT_LIST_CMD = "/attendanceAndWages/workOvertimeReportGoOutList/";
    public static String WORK_OVERTIME_REPORT_GET_DD_PRO_CMD = "/attendanceAndWages/workOvertimeReportGetDdPro/";

    public static String WAGES_LIST_CMD = "/attendanceAndWages/wagesList/";
    public static String WAGES_LIST_DETAILS_CMD = "/attendanceAndWages/wagesListDetails";

    public static String ATTENDANCE_SET_CMD = "/attendanceAndWages/attendanceSet";
    public static String ATTENDANCE_LIST_CMD = "/attendanceAndWages/attendanceList/";
    public static String ATTENDANCE_DETAILS_CMD = "/attendanceAndWages/attendanceDetails/";
    public static String ATTENDANCE_INIT_CMD = "/attendanceAndWages/attendanceInit/";

    /**
     * Unlike most set paths here, this one ends in a slash. RETIREMENT_EDIT_CMD below does not.
     */
    public static String RETIREMENT_SET_CMD = "/attendanceAndWages/retirementSet/";
    public static String RETIREMENT_LIST_CMD = "/attendanceAndWages/retirementList/";
    public static String RETIREMENT_DETAILS_CMD = "/attendanceAndWages/retirementDetails/";
    public static String RETIREMENT_INIT_CMD = "/attendanceAndWages/retirementInit/";
    public static String RETIREMENT_EDIT_CMD= "/attendanceAndWages/retirementEditSet";

    public static String REPAIR_SET_CMD= "/matter/repairSet";
    public static String REPAIR_LIST_CMD= "/matter/repairList/";
    public static String REPAIR_DETAILS_CMD= "/matter/repairDetails/";
    public static String REPAIR_INIT_CMD= "/matter/repairInit/";
    public static String REPAIR_EXAMINE_CMD= "/matter/repairExamine/";

    /**
     * Shares the attendanceAndWages prefix with the overtime and attendance paths above and ends
     * in a slash like them.
     */
    public static String PAI_XIU_SHEN_HE_CMD="/attendanceAndWages/paixiuShenhe/";

    public static String HOME_DURATION_CMD="/home/duration/";//统计各类服务名次
    public static String HOME_SERVICE_DETAIL_CMD="/home/homeServiceDetail";//各项评估服务统计详情
    public static String HOME_SERVICE_DETAIL_BY_GROUP_CMD="/home/homeServiceDetailByGroup";//各项评估服务统计详情（组）

    public static String EVALUATION_SET_CMD="/employee/evaluationSet/";//员工考评提交
    public static String EVALUATION_LIST_CMD="/employee/evaluationList/";//员工考评列表
    public static String EVALUATION_DETAIL_CMD="/employee/evaluationDetail/";//员工考评详情
    public static String EVALUATION_INIT_CMD="/employee/evaluationInit/";

    public static String MATTER_STOCK_CMD="/matter/matterStock/";//工程物品库存
    public static String INTO_STOCK_SET_CMD="/matter/intoStockSet/";//入库提交
    public static String INTO_STOCK_LIST_CMD="/matter/intoStockList/";//入库列表
    public static String INTO_STOCK_DETAILS_CMD="/matter/intoStockDetails/";//入库详情

    public static String CONSUME_SET_CMD="/matter/consumeSet";//工程物品消耗
    public static String CONSUME_INIT_CMD="/matter/consumeInit/";//工程物品申请消耗结果
    public static String CONSUME_LIST_CMD="/matter/consumeList/";//工程物品消耗列表
    public static String CONSUME_DETAILS_CMD="/matter/consumeDetails/";//工程物品消耗详情
    public static String CONSUME_DETAILED_LIST_CMD="/matter/consumeDetailedList";
    public static String CONSUME_DETAILED_DETAILS_CMD="/matter/consumeDetailedDetails";

    public static String STOCK_WARNING_LIST_CMD="/home/stockWarningList";//库存预警提示列表

    public static String FIND_TYPE_SELECT_CMD="/attendanceAndWages/findTypeSelect";//员工类型
    public static String FIND_FORM_SELECT_CMD="/attendanceAndWages/findFormSelect";//员工形式
    public static String GET_APPLY_BY_NO_CMD="/attendanceAndWages/getApplyByNo";//通过工号匹配姓名
    public static String FIND_SYSTEM_SELECT_CMD="/attendanceAndWages/findWorkingSystemSelect";//员工班次

    public static String ATTENDANCE_REPAIR_SET_CMD="/attendanceAndWages/attendanceRepairSet";//员工补卡
    public static String ATTENDANCE_REPAIR_LIST_CMD="/attendanceAndWages/attendanceRepairList/";//员工补卡列表
    public static String ATTENDANCE_REPAIR_DETAILS_CMD="/attendanceAndWages/attendanceRepairDetails/";//员工补卡详情
    public static String ATTENDANCE_REPAIR_INIT_CMD="/attendanceAndWages/attendanceRepairInit/";//员工补卡详情

    public static String REPAIR_CONSUME_LIST_CMD="/matter/repairConsumeList/";//消耗品领用列表
    public static String REPAIR_CONSUME_INIT_CMD="/matter/repairConsumeInit/";//消耗品领用详情
    public static String REPAIR_CONFIRM_CMD="/matter/repairConfirm/";//消耗品领用确认（完成）

    public static String GET_EMPTRAIN_LIST_CMD="/employee/getEmpTrainList/";//员工培训列表
    public static String GET_EMPTRAIN_DETAILS_CMD="/employee/getEmpTrainDetails/";//员工培训详情
    public static String SET_REPORT_EMP_TRAIN_CMD="/employee/setReportEmpTrain";//员工培训上报

    public static String IMPRESSION_LIST_CMD="/impression/list";//印象标签列表
    public static String IMPRESSION_DETAIL_CMD="/impression/detail";//印象标签列表详情

    /**
     * These paths keep the slash-free ending used by the other list and detail paths built on the
     * shorter /name/action pattern.
     */
    public static String BAOXIAO_INIT="/baoxiao/add";//报销基本信息
    public static String BAOXIAO_SUBMIT="/baoxiao/addItem";//报销申请
    public static String BAOXIAO_JILU="/baoxiao/list";//报销纪录
    public static String BAOXIAO_CHECK_CMD="/baoxiao/check";//报销审核

    public static String JIANGCHENG="/reward/add";//奖惩申请
    public static String JIANGCHENG_SUBMIT="/reward/addItem";//奖惩申请
    public static String JIANGCHENG_JILU="/reward/list";//奖惩纪录
    public static String REWARD_CHECK_CMD="/reward/check";//奖惩审核

    public static String TONGZHI_LIST="/msg/list";//消息通知

    /**
     * The path is joined by getUrl like any other command path; getImgUrl is not involved in
     * building it.
     */
    public static String UPLOOD_IMAGE="/image/uploads";//图片上传

    public static String NEWS_CENTER_LIST_CMD="/newsCenter/list";//消息中心列表

    /**
     * Declared final, so the value is fixed at compile time. getUrl checks it, and while it is
     * true every URL from getUrl starts with testUrl. It does not affect getImgUrl or the logging
     * there.
     */
    public static final boolean DEBUG = true;

    public static String getImgUrl(String imgPath) {
        // The logged text repeats the returned expression rather than reusing a variable. Both
        // lines must change together to keep the log matching the returned URL.
        AppLog.debug("fufufu", "imgPath  " + testUrl.replace("/app","") + imgPath);
        return testUrl.replace("/app","") + imgPath;
    }

    /**
     * Joins a base and a path by plain concatenation, with no encoding or slash handling.
     * getUrl(LOGIN_CMD) yields testUrl followed by /employee/login. A null cmdPath yields the base
     * followed by the text null, and an empty one yields the bare base.
     */
    public static String getUrl(String cmdPath) {
        // The test decides which base is used. The branch below it is reached only if the flag is
        // false.
        if (DEBUG) {
            return testUrl + cmdPath;
        }
        return serviceUrl + cmdPath;
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED, and returns false
     * otherwise. It only reads locally reported state and sends nothing to the server, so a true
     * result does not prove that the API hosts are reachable.
     */
    public static boolean isNetworkAvailable(Context context) {
        // The Context supplies the system service. The cast matches the type that
        // CONNECTIVITY_SERVICE names.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null. The guard turns that case into a false result instead
        // of a NullPointerException.
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager
                    .getAllNetworkInfo();
            // A null array is treated like an empty one; both fall through to false.
            if (networkInfos != null) {
                // The loop stops at the first connected entry, so the order of networks does not
                // change the answer.
                for (int i = 0; i < networkInfos.length; i++) {
                    // Only the exact CONNECTED state counts. CONNECTING, SUSPENDED or any other
                    // state is treated as not connected.
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        // Reached when the service or its array is null, the array is empty, or no entry is
        // connected.
        return false;
    }
}
