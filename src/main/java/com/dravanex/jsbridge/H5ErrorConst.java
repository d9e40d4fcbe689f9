/*
 * Numeric error codes that bridge modules pass to responseError when a script call fails. Codes
 * are grouped by their hundreds: 10xx for bridge interaction, 11xx for data storage, 12xx for
 * Android permission and Bluetooth state, and 13xx and 14xx for remote API calls. EventModule and
 * UIModule send only ERROR_ARGUMENT_ILLEGAL, both for unusable arguments and for any exception
 * raised while handling a call.
 */
package com.dravanex.jsbridge;

public interface H5ErrorConst {
    //********************************** 跟交互相关部分 **********************************//

    /**
     * 无JSBridge
     */
    int ERROR_NO_JSBRIDGE = 1001;
    /**
     * 方法不支持
     */
    int ERROR_METHOD_NOT_SUPPORT = 1002;
    /**
     * 参数不合法
     */
    int ERROR_ARGUMENT_ILLEGAL = 1003;
    /**
     * 有外链，invoke app打开失败
     */
    int ERROR_OPEN_APP = 1004;

    //********************************** 跟android相关部分 **********************************//

    /**
     * 没有授权
     */
    int ERROR_NOT_AUTHORIZED_ANDROID = 1201;
    /**
     * 蓝牙没开启
     */
    int ERROR_BLUETOOTH_DISABLED = 1202;

    //********************************** 跟API相关部分 **********************************//

    /**
     * 第三方APP授权失败
     */
    int ERROR_THIRD_APP_AUTHORIZED_FAILED = 1301;
    /**
     * Token过期，需要重新登录
     */
    int ERROR_TOKEN_CODE = 1302;
    /**
     * SocketTimeoutException 请求超时异常
     */
    int ERROR_SOCKET_TIMEOUT_EXCEPTION = 1401;
    /**
     * ERROR_SERVER_CODE 服务器返回的错误码
     */
    int ERROR_SERVER_CODE = 1402;

    //********************************** 跟db相关部分 **********************************//
    /**
     * 保存数据失败
     */
    int ERROR_SAVE_DATA = 1103;

    /**
     * 数据ID错误
     */
    int ERROR_WRONG_DATA_ID = 1104;
    /**
     * 创建数据ID错误
     */
    int ERROR_CREATE_DATA_ID = 1105;
}
