/*
 * Static calls to the server's electronic contract endpoints. Each method puts its arguments into
 * a map under the server's field names and sends it with XUtilsService.getInstance().postSync to a
 * URL constant from AppApi, returning the AppApiResponse unchanged. Optional fields are left out
 * of the map rather than sent empty: a blank tenant id, an owner id of 0, an item id of 0, or an
 * invoice flag other than 1. Lease contract edits also turn room items, roommates and fees into
 * JSON arrays through private helpers.
 */
package brivario.project.rentalhouse.app.appapi;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brivario.project.rentalhouse.app.entity.ContractTemplate;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.entity.ElecContractPrice;
import brivario.project.rentalhouse.app.entity.FeeTemplate;
import brivario.project.rentalhouse.app.entity.InvoiceInfo;
import brivario.project.rentalhouse.app.entity.LeaseContract;
import brivario.project.rentalhouse.app.entity.RoomItem;

public class ElecContractApi extends AppApi {
    /**
     * The class has no state. Every request method is static, so no instance is needed.
     */
    public ElecContractApi() {

    }

    /**
     * 获取电子合同单价
     */
    public static AppApiResponse getContractPrice() {
        // Passing null instead of a map sends the request with no fields.
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT_PRICE_LIST,null);
    }
    /**
     * 获取电子合同
     */
    public static AppApiResponse getElecContract() {
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT,null);
    }

    /**
     * 购买电子合同
     * @param price 价格
     * @param invoiceInfo 发票信息
     * @param payPath 支付方式
     * @param gold 金币
     */
    public static AppApiResponse elecContractBuy(ElecContractPrice price, InvoiceInfo invoiceInfo, int payPath, int gold) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The price entry supplies only its quantity, sent as PurchaseAmount. Its price value is
        // not sent.
        paramsMap.put("PurchaseAmount",price.getQuantity());
        paramsMap.put("PayPath",payPath);
        paramsMap.put("Gold",gold);
        paramsMap.put("Invoice",invoiceInfo.getInvoice());
        // Invoice details go only when the invoice flag equals 1. Any other value sends the flag
        // alone, so the other invoice getters are not read.
        if (invoiceInfo.getInvoice()==1){
            paramsMap.put("InvoiceType",invoiceInfo.getInvoiceType());
            paramsMap.put("Letterhead",invoiceInfo.getLetterhead());
            paramsMap.put("Recipients",invoiceInfo.getRecipients());
            paramsMap.put("Contact",invoiceInfo.getContact());
            paramsMap.put("DeliveryAdd",invoiceInfo.getDeliveryAdd());
            paramsMap.put("TaxNumber",invoiceInfo.getTaxNumber());
        }
        return XUtilsService.getInstance().postSync(URL_CONTRACT_BUY,paramsMap);
    }

    /**
     * 获取合同订单
     */
    public static AppApiResponse getElecContractTrade(int contractTradeId) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The trade id is sent as given, with no check for 0 or negative values.
        paramsMap.put("ContractTradeId",contractTradeId);
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT_TRADE,paramsMap);
    }

    /**
     * 取消合同订单
     */
    public static AppApiResponse cancelElecContractOrder(int contractTradeId, String cancelDesc) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ContractTradeId",contractTradeId);
        paramsMap.put("CancelDesc",cancelDesc);
        return XUtilsService.getInstance().postSync(URL_CANCEL_CONTRACT_ORDER,paramsMap);
    }

    public static AppApiResponse getLeaseContracts(int pageIndex,int status,int leaseEnd) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("PageIndex",pageIndex);
        paramsMap.put("Status",status);
        // The page size is fixed at 20, so pageIndex selects a block of 20 contracts. The leaseEnd
        // key is lowercase, unlike the other keys.
        paramsMap.put("PageSize",20);//分页参数
        paramsMap.put("leaseEnd",leaseEnd);
        return XUtilsService.getInstance().postSync(URL_GET_LEASE_CONTRACTS,paramsMap);
    }


    public static AppApiResponse getElecContractTrades(int pageIndex) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("PageIndex",pageIndex);
        // A page size of 9999 makes one page hold the whole trade list in practice. pageIndex is
        // still sent.
        paramsMap.put("PageSize",9999);//分页参数
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT_TRADES,paramsMap);
    }

    /**
     * 提交实名认证信息
     */
    public static AppApiResponse authentication(ElecContract elecContract) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Path",elecContract.getPath());
        paramsMap.put("Type",elecContract.getType());
        // TenantId is added only when Path equals 1. The personal and company fields below are
        // always added, even when their getters return null.
        if (elecContract.getPath()==1){
            paramsMap.put("TenantId",elecContract.getTenantId());
        }
        paramsMap.put("RealName",elecContract.getRealName());
        paramsMap.put("IdentityCode",elecContract.getIdentityCode());
        paramsMap.put("Phone",elecContract.getPhone());
        paramsMap.put("VerifyCode",elecContract.getVerifyCode());
        paramsMap.put("CompanyName",elecContract.getCompanyName());
        paramsMap.put("CompanyCode",elecContract.getCompanyCode());
        paramsMap.put("CorporateName",elecContract.getCorporateName());
        paramsMap.put("CorporateIdCard",elecContract.getCorporateIdCard());
        return XUtilsService.getInstance().postSync(URL_AUTHENTICATION,paramsMap);
    }

    /**
     * Both filters are optional: an empty tenantId or an ownerId of 0 drops that key. For example,
     * ("", 0, 1) sends only PageIndex 1 and PageSize 20.
     */
    public static AppApiResponse getLeaseContracts(String tenantId, int ownerId, int pageIndex) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(tenantId)){
            paramsMap.put("TenantId",tenantId);
        }
        if (ownerId!=0){
            paramsMap.put("OwnerId",ownerId);
        }
        paramsMap.put("PageIndex",pageIndex);
        paramsMap.put("PageSize",20);
        return XUtilsService.getInstance().postSync(URL_LEASE_CONTRACTS,paramsMap);
    }

    /**
     * Every request sends the whole contract. roomItemList, billFees and getRoommateArr() must be
     * non-null, because the helpers iterate them directly. An empty list becomes an empty JSON
     * array.
     */
    public static AppApiResponse modifyLeaseContract(String tenantId,int ownerId, LeaseContract leaseContract, List<RoomItem> roomItemList, List<FeeTemplate> billFees,int itemId,String item) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("LeaseContractId",leaseContract.getLeaseContractId());
        if (!TextUtils.isEmpty(tenantId)){
            paramsMap.put("TenantId",tenantId);
        }
        if (ownerId!=0){
            paramsMap.put("OwnerId",ownerId);
        }
        paramsMap.put("HouseName",leaseContract.getHouseName());
        paramsMap.put("RoomName",leaseContract.getRoomName());
        paramsMap.put("TenantName",leaseContract.getTenantName());
        paramsMap.put("TenantIdentityCode",leaseContract.getTenantIdentityCode());
        paramsMap.put("TenantType",leaseContract.getTenantType());
        paramsMap.put("CostHolder",leaseContract.getCostHolder());
        paramsMap.put("Province",leaseContract.getProvince());
        paramsMap.put("City",leaseContract.getCity());
        paramsMap.put("District",leaseContract.getDistrict());
        paramsMap.put("Address",leaseContract.getAddress());
        paramsMap.put("RoomArea",leaseContract.getRoomArea());
        paramsMap.put("Usage",leaseContract.getUsage());
        paramsMap.put("BeginRental",leaseContract.getBeginRental());
        paramsMap.put("EndRental",leaseContract.getEndRental());
        paramsMap.put("SettlementCycle",leaseContract.getSettlementCycle());
        paramsMap.put("SettlementUnit",leaseContract.getSettlementUnit());
        paramsMap.put("Rent",leaseContract.getRent());
        paramsMap.put("Deposit",leaseContract.getDeposit());
        // These three values are JSONArray objects placed straight into the map. How they are
        // serialized depends on XUtilsService.
        paramsMap.put("RoomItemArr",getRoomItems(roomItemList));
        paramsMap.put("RoommateArr",getRoomMates(leaseContract.getRoommateArr()));
        paramsMap.put("FeeArr",getFeeItems(billFees));
        // itemId and item are sent as given, even when itemId is 0.
        paramsMap.put("ItemId",itemId);
        paramsMap.put("Item",item);
        paramsMap.put("Remark",leaseContract.getRemark());

        return XUtilsService.getInstance().postSync(URL_MODIFY_LEASE_CONTRACT,paramsMap);
    }

    private static JSONArray getRoomItems(List<RoomItem> roomItemList){
        JSONArray roomItemArr = new JSONArray();
        // The try block wraps the whole loop. A JSONException stops the conversion and returns
        // only the entries added before it. The same holds for the two helpers below.
        try {
            for (RoomItem room : roomItemList) {
                JSONObject roomItem = new JSONObject();
                roomItem.put("RoomItemName",room.getItemName());
                roomItem.put("RoomItemValue",room.getItemValue());
                roomItemArr.put(roomItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomItemArr;
    }
    private static JSONArray getRoomMates(List<LeaseContract.RoomMate> roomMateList){
        JSONArray roomMateArr = new JSONArray();
        try {
            for (LeaseContract.RoomMate room : roomMateList) {
                JSONObject roomMate = new JSONObject();
                roomMate.put("RoommateName",room.getRoommateName());
                roomMate.put("RoommateCode",room.getRoommateCode());
                roomMateArr.put(roomMate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomMateArr;
    }


    private static JSONArray getFeeItems(List<FeeTemplate> billFees){
        JSONArray feeItemArr = new JSONArray();
        try {
            for (FeeTemplate fee : billFees) {
                JSONObject feeItem = new JSONObject();
                feeItem.put("FeeName",fee.getFeeTempName());
                feeItem.put("FeeType",fee.getFeeTempType());
                feeItem.put("FeePrice",fee.getFeeTempPrice());
                feeItem.put("FeeUnit",fee.getFeeTempUnit());
                feeItem.put("BeginValue",fee.getFeeTempThisValue());
                // The floor price is read from the BillFee that ToBillFee() builds, not straight
                // from the template.
                feeItem.put("FloorPrice",fee.ToBillFee().getFloorPrice());
                feeItemArr.put(feeItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feeItemArr;
    }

    /**
     * Uses the same optional-filter rule as the lease list: a blank tenantId or an ownerId of 0 is
     * not sent.
     */
    public static AppApiResponse getDraft(String tenantId, int ownerId) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(tenantId)){
            paramsMap.put("TenantId",tenantId);
        }
        if (ownerId!=0){
            paramsMap.put("OwnerId",ownerId);
        }
        return XUtilsService.getInstance().postSync(URL_GET_DRAFT,paramsMap);
    }

    public static AppApiResponse getContractItem(String usage) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Usage",usage);
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT_ITEM,paramsMap);
    }

    public static AppApiResponse saveContractItem(String usage, String item) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Usage",usage);
        paramsMap.put("Item",item);
        return XUtilsService.getInstance().postSync(URL_SAVE_CONTRACT_ITEM,paramsMap);
    }

    public static AppApiResponse delDraft(int leaseContractId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("LeaseContractId",leaseContractId);
        return XUtilsService.getInstance().postSync(URL_DEL_DRAFT,paramsMap);
    }

    public static AppApiResponse cancelLeaseContract(int leaseContractId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("LeaseContractId",leaseContractId);
        return XUtilsService.getInstance().postSync(URL_CANCEL_CONTRACT,paramsMap);
    }

    public static AppApiResponse getAuthUrl(int path,int type) {
        Map<String, Object> paramsMap = new HashMap<>();
        // These keys are lowercase, as are the path key in getContractExtSign and leaseEnd above.
        // The server receives them exactly as written.
        paramsMap.put("path",path);
        paramsMap.put("type",type);
        return XUtilsService.getInstance().postSync(URL_GET_AUTH,paramsMap);
    }

    public static AppApiResponse getContractExtSign(int leaseContractId,int path) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("LeaseContractId",leaseContractId);
        paramsMap.put("path",path);
        return XUtilsService.getInstance().postSync(URL_GET_EXTSIGN,paramsMap);
    }

    public static AppApiResponse sendSignMessage(int leaseContractId,String accountPhone) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("LeaseContractId",leaseContractId);
        // Exactly one of the two keys is sent. An empty or null phone sends Type 0, and any other
        // phone sends Phone without Type.
        if (TextUtils.isEmpty(accountPhone)){
            paramsMap.put("Type",0);
        }else{
            paramsMap.put("Phone",accountPhone);
        }
        return XUtilsService.getInstance().postSync(URL_SEND_SIGN_MSG,paramsMap);
    }

    public static AppApiResponse getInvoiceInfo() {
        return XUtilsService.getInstance().postSync(URL_GET_INVOICE_INFO,null);
    }

    public static AppApiResponse getSkipUrl(int leaseContractId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("LeaseContractId",leaseContractId);
        return XUtilsService.getInstance().postSync(URL_GET_SKIP_URL,paramsMap);
    }
    public static AppApiResponse signClear() {
        return XUtilsService.getInstance().postSync(URL_SIGN_CLEAR,null);
    }

    public static AppApiResponse getContractTemplates() {
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT_ITEMS,null);
    }

    public static AppApiResponse addOrUpdContractTemplate(ContractTemplate template) {
        Map<String, Object> paramsMap = new HashMap<>();
        // An itemId of 0 marks a new template: no ItemId is sent, and the add URL is chosen below.
        // A nonzero id such as 5 sends ItemId 5 to the update URL.
        if (template.getItemId()!=0){
            paramsMap.put("ItemId",template.getItemId());
        }
        paramsMap.put("Usage",template.getUsage());
        paramsMap.put("Item",template.getItem());
        paramsMap.put("FixedTerms1",template.getFixedTerms1());
        paramsMap.put("FixedTerms2",template.getFixedTerms2());
        String url = (template.getItemId()==0)?URL_ADD_CONTRACT_ITEM:URL_UPD_CONTRACT_ITEM;
        return XUtilsService.getInstance().postSync(url,paramsMap);
    }


    public static AppApiResponse delContractTemplate(int itemId) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The id is sent as given. No check decides whether it names an existing template.
        paramsMap.put("ItemId",itemId);
        return XUtilsService.getInstance().postSync(URL_DEL_CONTRACT_ITEM,paramsMap);
    }

    public static AppApiResponse getContractById(int leaseContractId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("LeaseContractId",leaseContractId);
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT_BY_ID,paramsMap);
    }

    public static AppApiResponse getContractsBykey(String keyword) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The keyword is sent unchanged, including an empty or null value.
        paramsMap.put("Keyword",keyword);
        return XUtilsService.getInstance().postSync(URL_GET_CONTRACT_BY_KEY,paramsMap);
    }

}
