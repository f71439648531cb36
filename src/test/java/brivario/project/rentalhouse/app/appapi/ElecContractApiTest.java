/*
 * End-to-end tests of ElecContractApi calls against Config's server: authentication, buying
 * contract copies with a payment notify, drafts, the external sign steps with their status
 * changes, invoice info, and paging. buy() takes the first price tier and returns the payment
 * info. confirm() opens a returned URL with &confirm=1, which stands for the user finishing that
 * page. status() reads a contract's status, and rows() parses a JSON array field.
 */
package brivario.project.rentalhouse.app.appapi;

import static brivario.project.rentalhouse.app.appapi.ElecContractApi.*;
import static brivario.project.rentalhouse.app.common.AppUtils.*;
import static org.junit.Assert.*;

import com.google.gson.Gson;
import java.net.URL;
import java.util.*;
import org.json.JSONArray;
import org.junit.*;

import brivario.project.rentalhouse.app.TestSupport;
import brivario.project.rentalhouse.app.appapi.AppApi.AppApiResponse;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.*;

public class ElecContractApiTest extends TestSupport {
    static PayInfo buy(InvoiceInfo inv) throws Exception {
        var tier = new Gson().fromJson(rows(getContractPrice(), "priceList").get(0).toString(), ElecContractPrice.class);
        return PayInfo.objectFromData(elecContractBuy(tier, inv, 1, 0).content);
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
    public void contractLifecycle() throws Exception {
        // path 1 authenticates the tenant, not the landlord
        assertEquals("SUCCESS", authentication(new Gson().fromJson("{path:1,tenantId:'T1',realName:'李四',phone:'13900000000',"
                + "identityCode:'110101199001011234',verifyCode:'1234'}", ElecContract.class)).resultCode);
        // A new authentication leaves the stored contract at status 0.
        assertEquals(0, getIdByJson(getStrByJson(getElecContract().content, "Contract"), "status"));
        String paid = buy(new InvoiceInfo()).getTradeNO();
        // Posting the tradeNO to pay/notify marks the purchase as paid, as a payment callback
        // would.
        XUtilsService.getInstance().postSync(Config.getServerUrl() + "pay/notify", Map.of("tradeNO", paid));
        int id = draft("T1", "H", "1", "2099-12-31");
        assertEquals("空调", rows(getDraft("T1", 0), "roomItems").getJSONObject(0).getString("itemName"));
        confirm(getSkipUrl(id), "SkipUrl");
        // Status goes to 2 after the skip URL is confirmed, to 3 after signing, and back to 0 when
        // the contract is cancelled.
        assertEquals(2, status(id));
        // An empty phone falls back to the authenticated tenant's phone; a given phone is used as
        // it stands.
        assertEquals("13900000000", getStrByJson(sendSignMessage(id, "").content, "Phone"));
        assertEquals("138", getStrByJson(sendSignMessage(id, "138").content, "Phone"));
        confirm(getContractExtSign(id, 0), "SignUrl");
        assertEquals(3, status(id));
        cancelLeaseContract(id);
        assertEquals(0, status(id));
    }

    @Test
    public void failedRequestGivesMessage() {
        // Nothing listens on port 1 of localhost. postSync answers with an ERROR response and a
        // message instead of throwing.
        AppApiResponse r = XUtilsService.getInstance().postSync("http://127.0.0.1:1/x", null);
        assertEquals("ERROR", r.resultCode);
        assertFalse(r.message.isEmpty());
    }

    @Test
    public void invoiceOnlyWhenAsked() throws Exception {
        buy(new Gson().fromJson("{letterhead:'某公司'}", InvoiceInfo.class));
        // The letterhead sent with this purchase is not stored as invoice info.
        assertEquals("", getStrByJson(getInvoiceInfo().content, "letterhead"));
    }

    @Test
    public void listsAndPaging() throws Exception {
        // Creates 21 drafts ending in 2099 and one that ended in 2000. Page 2 of the first list
        // holds the single overflow row, the 2000 draft makes up the other list's total of 1, and
        // listing by tenant T4 counts all 22.
        for (int n = 0; n < 21; n++) draft("T4", "H", "1", "2099-01-01");
        draft("T4", "H", "1", "2000-01-01");
        AppApiResponse p2 = getLeaseContracts(2, 0, 0);
        assertEquals(1, rows(p2, "list").length());
        assertEquals(1, getIdByJson(getLeaseContracts(1, 0, 1).content, "total"));
        assertEquals(22, getIdByJson(getLeaseContracts("T4", 0, 1).content, "total"));
    }
}
