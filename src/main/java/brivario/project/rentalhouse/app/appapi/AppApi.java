/*
 * Collects the backend endpoint addresses the API classes call and the answer type they return.
 * Every address is the server base URL joined directly with a controller and action path, so
 * subclasses post to them by name and read an AppApiResponse back.
 */
package brivario.project.rentalhouse.app.appapi;

import brivario.project.rentalhouse.app.common.Config;

/**
 * Base of the API classes: the backend's addresses, all on one base URL (Config.getServerUrl()).
 */
public class AppApi {
    /**
     * Read once when the class loads, so a later change to the server setting does not reach these
     * addresses. It is joined with no separator, so it must end with its own slash.
     */
    protected static final String BASE_URL = Config.getServerUrl();

    /**
     * Each address is fixed at class load from BASE_URL; all of these belong to the electronic
     * contract controller.
     */
    protected static String URL_GET_CONTRACT_PRICE_LIST = BASE_URL + "ElecContract/GetContractPriceList";
    protected static String URL_GET_CONTRACT = BASE_URL + "ElecContract/GetContract";
    protected static String URL_CONTRACT_BUY = BASE_URL + "ElecContract/ContractBuy";
    protected static String URL_GET_CONTRACT_TRADE = BASE_URL + "ElecContract/GetContractTrade";
    protected static String URL_CANCEL_CONTRACT_ORDER = BASE_URL + "ElecContract/CancelContractOrder";
    protected static String URL_GET_LEASE_CONTRACTS = BASE_URL + "ElecContract/GetLeaseContracts";
    protected static String URL_GET_CONTRACT_TRADES = BASE_URL + "ElecContract/GetContractTrades";
    protected static String URL_AUTHENTICATION = BASE_URL + "ElecContract/Authentication";
    protected static String URL_LEASE_CONTRACTS = BASE_URL + "ElecContract/LeaseContracts";
    protected static String URL_MODIFY_LEASE_CONTRACT = BASE_URL + "ElecContract/ModifyLeaseContract";
    protected static String URL_GET_DRAFT = BASE_URL + "ElecContract/GetDraft";
    protected static String URL_GET_CONTRACT_ITEM = BASE_URL + "ElecContract/GetContractItem";
    protected static String URL_SAVE_CONTRACT_ITEM = BASE_URL + "ElecContract/SaveContractItem";
    protected static String URL_DEL_DRAFT = BASE_URL + "ElecContract/DelDraft";
    protected static String URL_CANCEL_CONTRACT = BASE_URL + "ElecContract/CancelContract";
    protected static String URL_GET_AUTH = BASE_URL + "ElecContract/GetAuth";
    protected static String URL_GET_EXTSIGN = BASE_URL + "ElecContract/GetExtSign";
    protected static String URL_SEND_SIGN_MSG = BASE_URL + "ElecContract/SendSignMsg";
    protected static String URL_GET_INVOICE_INFO = BASE_URL + "ElecContract/GetInvoiceInfo";
    protected static String URL_GET_SKIP_URL = BASE_URL + "ElecContract/GetSkipUrl";
    protected static String URL_SIGN_CLEAR = BASE_URL + "ElecContract/SignClear";
    protected static String URL_GET_CONTRACT_ITEMS = BASE_URL + "ElecContract/GetContractItems";
    protected static String URL_ADD_CONTRACT_ITEM = BASE_URL + "ElecContract/AddContractItem";
    protected static String URL_UPD_CONTRACT_ITEM = BASE_URL + "ElecContract/UpdContractItem";
    protected static String URL_DEL_CONTRACT_ITEM = BASE_URL + "ElecContract/DelContractItem";
    protected static String URL_GET_CONTRACT_BY_ID = BASE_URL + "ElecContract/GetContractById";
    protected static String URL_GET_CONTRACT_BY_KEY = BASE_URL + "ElecContract/GetContractsByKey";

    /**
     * The backend's answer: resultCode "SUCCESS" or an error code, content the JSON text of the
     * answer's content, message the server's error message.
     */
    public static class AppApiResponse {
        public String resultCode;
        public String content;
        public String message;

        /**
         * Leaves message null; XUtilsService always builds answers with the three-argument form.
         */
        public AppApiResponse(String resultCode, String content) {
            this.resultCode = resultCode;
            this.content = content;
        }

        /**
         * Sets all three fields; postSync gives message an empty string when the server sends
         * none.
         */
        public AppApiResponse(String resultCode, String content, String message) {
            this(resultCode, content);
            this.message = message;
        }
    }
}
