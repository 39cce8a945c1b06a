/*
 * Checks the backend replacement's rules through the app's own ApiService, using blocking calls.
 * It covers SMS login, records that are keyed by date and private to their user, and monthly
 * statistics. Most tests log in new users through Backend.logIn, so records from other tests
 * cannot affect the counts.
 */
package com.zaldetec.addtime.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.entity.Loginentity;
import com.zaldetec.addtime.entity.Overtimeentity;
import com.zaldetec.addtime.entity.Tongjientity;
import com.zaldetec.addtime.entity.Worktimeentity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    /**
     * Created when the test instance is built, before setUp starts the backend; that works because
     * no request is made until a test method runs.
     */
    private final ApiService api = ApiRetrofit.getInstance().getApiService();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private Loginentity login(String code) {
        // The phone number is fixed and the remaining login fields are placeholders; only the code
        // varies between calls.
        return api.login("13900002031", code, "OSS", "t", "addtime", "t", "t", "t", "t").toBlocking().first();
    }

    private List<Worktimeentity.DataBean> leave(String token) {
        return api.getKaoqin(token, "addtime").toBlocking().first().getData();
    }

    private void addLeave(String token, String type, String hours, String date) {
        // The helper asserts code 1 itself, so a rejected step fails right where it happens. Start
        // and end times are the date plus fixed times.
        assertEquals(1, api.addOrUpdateKaoqing(token, "addtime", type, hours, date, date + " 09:00", date + " 17:00", "m").toBlocking().first().getCode());
    }

    private void addOvertime(String token, String banci, String date, String hours, String income) {
        // The channel argument "1" and the hourly wage "10" are fixed; the income is passed as
        // given, not derived from them.
        assertEquals(1, api.addOvertime(token, "addtime", "1", banci, date, hours, income, "10", "r").toBlocking().first().getCode());
    }

    @Test
    public void onlyThePrintedSmsCodeLogsIn() {
        // Requesting a code makes the backend print it. A made-up code is rejected with 0, and the
        // printed code, read back by Backend.smsCode, logs in.
        assertEquals(1, api.getcode("13900002031", "addtime").toBlocking().first().getCode());
        assertEquals(0, login("abc").getCode());
        Loginentity ok = login(Backend.smsCode("13900002031"));
        assertEquals(1, ok.getCode());
        assertTrue(ok.getInfo().getUserToken().length() > 0);
    }

    @Test
    public void recordsAreKeyedByDateAndPrivateToTheirUser() {
        String a = Backend.logIn();
        String b = Backend.logIn();
        // Two leave entries of the same type on the same date leave one record with the later
        // hours, 8, not a sum of 12.
        addLeave(a, "事假", "4", "2031-03-01");
        addLeave(a, "事假", "8", "2031-03-01");
        addOvertime(a, "早班", "2031-03-01", "2", "20");
        assertEquals(1, api.addOrUpdateBeiwang(a, "addtime", "t", "c", "2031-03-01 09-00-00").toBlocking().first().getCode());
        assertEquals(1, leave(a).size());
        assertEquals(8, leave(a).get(0).getHours());
        // User b sees none of a's leave, memo or overtime records, and cannot delete a's leave
        // record (code 0), so a still has one.
        assertTrue(leave(b).isEmpty());
        assertTrue(api.getBeiwang(b, "addtime").toBlocking().first().getData().isEmpty());
        // getAllRecord returns raw JSON text, so it is parsed here with fastjson.
        assertTrue(JSON.parseObject(api.getAllRecord(b, "addtime").toBlocking().first(), Overtimeentity.class).getData().isEmpty());
        assertEquals(0, api.delKaoqin(b, leave(a).get(0).getId()).toBlocking().first().getCode());
        assertEquals(1, leave(a).size());
    }

    @Test
    public void monthSumsCountOnlyThatMonth() {
        String a = Backend.logIn();
        // Only the May records count: income 50 + 70.5 = "120.5元", hours 2 + 3.5 = "5.5小时". The
        // June shift is left out, so the only shift listed is "早班" with a count of 2.
        addOvertime(a, "早班", "2031-05-01", "2", "50");
        addOvertime(a, "早班", "2031-05-02", "3.5", "70.5");
        addOvertime(a, "中班", "2031-06-01", "9", "90");
        addLeave(a, "事假", "4", "2031-05-03");
        addLeave(a, "事假", "3", "2031-05-04");
        addLeave(a, "病假", "8", "2031-05-05");
        addLeave(a, "病假", "8", "2031-06-03");
        // The test reads overtime sums from the "1" query and leave sums from the "2" query of the
        // same month.
        Tongjientity.DataBean t = api.getTongjiDataByMouth(a, "addtime", "2031-05", "1").toBlocking().first().getData();
        assertEquals("120.5元", t.getSumData().getSumDayIncome());
        assertEquals("5.5小时", t.getSumData().getSumDayDuration());
        assertEquals(1, t.getBanciData().size());
        assertEquals("早班", t.getBanciData().get(0).getBanci());
        assertEquals(2f, t.getBanciData().get(0).getCount(), 0);
        // May leave: "事假" 4 + 3 = 7 hours, listed first; "病假" is 8, because the June entry is
        // excluded.
        List<Tongjientity.DataBean.KaoqingDataBean> k = api.getTongjiDataByMouth(a, "addtime", "2031-05", "2").toBlocking().first().getData().getKaoqingData();
        assertEquals(2, k.size());
        assertEquals("事假", k.get(0).getType());
        assertEquals(7f, k.get(0).getSumHours(), 0);
        assertEquals(8f, k.get(1).getSumHours(), 0);
    }
}
