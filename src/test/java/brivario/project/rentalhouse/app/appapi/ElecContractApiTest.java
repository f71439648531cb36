package brivario.project.rentalhouse.app.appapi;

import static brivario.project.rentalhouse.app.appapi.ElecContractApi.*;
import static brivario.project.rentalhouse.app.common.AppUtils.*;
import static org.junit.Assert.*;

import com.google.gson.Gson;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import brivario.project.rentalhouse.app.appapi.AppApi.AppApiResponse;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.*;

@RunWith(RobolectricTestRunner.class)
public class ElecContractApiTest {
    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        BackendServer.reset();
    }

    static ElecContractPrice tier(int n) throws Exception {
        return new Gson().fromJson(rows(getContractPrice(), "priceList").get(n).toString(), ElecContractPrice.class);
    }

    static PayInfo buy(int n, InvoiceInfo inv) throws Exception {
        return PayInfo.objectFromData(elecContractBuy(tier(n), inv, 1, 0).content);
    }

    static void paid(PayInfo p) {
        assertEquals("SUCCESS", XUtilsService.getInstance().postSync(Config.getServerUrl() + "pay/notify",
                Collections.singletonMap("tradeNO", p.getTradeNO())).resultCode);
    }

    static int account(String key) {
        return getIdByJson(getStrByJson(getElecContract().content, "Contract"), key);
    }

    static int draft(String tenant, String house, String end) {
        LeaseContract c = new LeaseContract();
        c.setHouseName(house);
        c.setEndRental(end);
        RoomItem r = new RoomItem();
        r.setItemName("空调");
        return getIdByJson(modifyLeaseContract(tenant, 0, c, Collections.singletonList(r), new ArrayList<>(), 0, "").content, "leaseContractId");
    }

    static void confirm(AppApiResponse r, String key) throws Exception {
        new URL(getStrByJson(r.content, key) + "&confirm=1").openStream().close();
    }

    static int status(int id) {
        return getIdByJson(getContractById(id).content, "status");
    }

    static JSONArray rows(AppApiResponse r, String key) throws Exception {
        return new JSONArray(getStrByJson(r.content, key));
    }

    @Test
    public void buyAndCancel() throws Exception {
        ElecContractPrice t = tier(1);
        PayInfo p = buy(1, new InvoiceInfo());
        assertEquals(t.getPrice(), p.getPayMoney(), 0.001);
        assertEquals("FAIL", elecContractBuy(t, new InvoiceInfo(), 1, 5).resultCode);
        assertEquals("SUCCESS", cancelElecContractOrder(p.getContractTradeId(), "").resultCode);
        assertEquals(2, getIdByJson(getElecContractTrade(p.getContractTradeId()).content, "status"));
        assertEquals("FAIL", cancelElecContractOrder(p.getContractTradeId(), "").resultCode);
        assertEquals(0, account("contractCount"));
    }

    @Test
    public void contractLifecycle() throws Exception {
        paid(buy(0, new InvoiceInfo()));
        int id = draft("T1", "阳光小区", "2099-12-31");
        AppApiResponse d = getDraft("T1", 0);
        assertEquals(id, getIdByJson(d.content, "leaseContractId"));
        assertEquals("空调", rows(d, "roomItems").getJSONObject(0).getString("itemName"));
        assertEquals("FAIL", getContractExiSign(id, 0).resultCode);
        confirm(getSkipUrl(id), "SkipUrl");
        assertEquals(2, status(id));
        confirm(getContractExiSign(id, 0), "SignUrl");
        assertEquals(3, status(id));
        assertEquals(0, account("contractCount"));
        assertEquals(1, rows(getContractsBykey("阳光"), "list").length());
        cancelLeaseContract(id);
        AppApiResponse k = getContractsBykey("阳光");
        assertEquals(0, rows(k, "list").length());
        assertEquals(id, rows(k, "historyList").getJSONObject(0).getInt("leaseContractId"));
    }

    @Test
    public void invoiceOnlyWhenAsked() throws Exception {
        InvoiceInfo inv = new InvoiceInfo();
        inv.setLetterhead("某公司");
        buy(0, inv);
        assertEquals("", getStrByJson(getInvoiceInfo().content, "letterhead"));
        inv.setInvoice(1);
        buy(0, inv);
        assertEquals("某公司", getStrByJson(getInvoiceInfo().content, "letterhead"));
    }

    @Test
    public void tenantPathAndSignPhone() throws Exception {
        ElecContract e = new ElecContract();
        e.setPath(1);
        e.setTenantId("T2");
        e.setRealName("李四");
        e.setPhone("13900000000");
        assertEquals("请填写身份证号", authentication(e).message);
        e.setIdentityCode("110101199001011234");
        e.setVerifyCode("1234");
        assertEquals("SUCCESS", authentication(e).resultCode);
        assertEquals(0, account("status"));
        e.setPath(0);
        authentication(e);
        assertEquals(1, account("status"));
        e.setType(1);
        assertEquals("请填写企业名称", authentication(e).message);

        paid(buy(0, new InvoiceInfo()));
        int id = draft("T2", "花园", "");
        int other = draft("T3", "花园", "");
        confirm(getSkipUrl(id), "SkipUrl");
        confirm(getSkipUrl(other), "SkipUrl");
        assertEquals("13900000000", getStrByJson(sendSignMessage(id, "").content, "Phone"));
        assertEquals("138", getStrByJson(sendSignMessage(id, "138").content, "Phone"));
        assertEquals("FAIL", sendSignMessage(other, "").resultCode);
    }

    @Test
    public void templateAddOrUpdate() {
        ContractTemplate t = new ContractTemplate();
        t.setUsage("住宅");
        t.setItem("旧");
        t.setItemId(getIdByJson(addOrUpdContractTemplate(t).content, "itemId"));
        t.setItem("新");
        addOrUpdContractTemplate(t);
        String list = getStrByJson(getContractTemplates().content, "list");
        assertTrue(list.contains("新") && !list.contains("旧"));
        t.setItemId(t.getItemId() + 9);
        assertEquals("FAIL", addOrUpdContractTemplate(t).resultCode);
    }

    @Test
    public void listsAndPaging() throws Exception {
        for (int n = 0; n < 21; n++) draft("T4", "H", "2099-01-01");
        draft("T4", "H", "2000-01-01");
        AppApiResponse p2 = getLeaseContracts(2, 0, 0);
        assertEquals(1, rows(p2, "list").length());
        assertEquals(21, getIdByJson(p2.content, "total"));
        assertEquals(1, getIdByJson(getLeaseContracts(1, 0, 1).content, "total"));
        assertEquals(0, getIdByJson(getLeaseContracts(1, 2, 0).content, "total"));
        assertEquals(22, getIdByJson(getLeaseContracts("T4", 0, 1).content, "total"));
    }

    @Test
    public void unreachableServerFails() {
        AppApiResponse r = XUtilsService.getInstance().postSync("http://127.0.0.1:1/x", null);
        assertNotEquals("SUCCESS", r.resultCode);
        assertFalse(r.message.isEmpty());
    }
}
