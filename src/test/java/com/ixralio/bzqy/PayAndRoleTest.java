/*
 * Feeds pay and role-report JSON into the page bridge after a login, then reads what the SDK's
 * `Payment` and `User` last received. The order fields come from the pay JSON. The role fields
 * come from the same JSON, plus a create time kept from an earlier role report until logout. Bad
 * pay JSON places no order, and only `setGameData` reports of some data types replace the last
 * role info.
 */
package com.ixralio.bzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yhyzuc.Payment;
import com.yhyzuc.User;
import com.yhyzuc.entity.GameRoleInfo;
import com.yhyzuc.entity.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Pay and role reports, from the page's JSON to what reaches the SDK. */
@RunWith(RobolectricTestRunner.class)
public class PayAndRoleTest {
    /**
     * Single-quoted JSON; `%s` adds extra fields just before the closing brace, and an empty
     * string leaves the base order.
     */
    private static final String PAY = "{'price':'6.5','coinNum':60,'productId':'p6','productName':'60 gems',"
            + "'serverId':'s1','serverName':'One','roleId':'r9','roleName':'Ann','roleLevel':'12','vip':'3',"
            + "'orderID':'O-77'%s}";
    private AppStart app;

    /**
     * Each test starts signed in, since pay and reports follow a login.
     */
    @Before
    public void login() throws Exception {
        app = AppStart.start();
        app.page().JsLoginPage();
        AppStart.idle();
    }

    private void pay(String json) {
        app.page().JsPay(json);
        AppStart.idle();
    }

    private void report(String json) {
        app.page().JsOther(json);
        AppStart.idle();
    }

    /**
     * Builds a `setGameData` report of the given data type; `extra` adds fields inside `gameData`.
     */
    private static String role(int dataType, String extra) {
        return "{'name':'setGameData','dataType':" + dataType + ",'gameData':{'serverId':'s1','serverName':'One',"
                + "'roleName':'Ann','roleId':'r9','level':12" + extra + "}}";
    }

    @Test
    public void payPlacesTheOrderAndTheAppHearsUnpaid() {
        pay(String.format(PAY, ""));

        OrderInfo order = Payment.getInstance().getLastOrder();
        assertEquals("O-77", order.getCpOrderID());
        // The page's `orderID` is used both as the CP order ID and as the extras.
        assertEquals("O-77", order.getExtrasParams());
        assertEquals("p6", order.getGoodsID());
        assertEquals("60 gems", order.getGoodsName());
        // Without `productDesc`, the description falls back to the product name.
        assertEquals("60 gems", order.getGoodsDesc());
        assertEquals(60, order.getCount());
        assertEquals(6.5, order.getAmount(), 0);
        GameRoleInfo role = Payment.getInstance().getLastRoleInfo();
        assertEquals("s1", role.getServerID());
        assertEquals("One", role.getServerName());
        assertEquals("r9", role.getGameRoleID());
        assertEquals("Ann", role.getGameRoleName());
        assertEquals("12", role.getGameUserLevel());
        assertEquals("3", role.getVipLevel());
        // No role report has been made yet, so the order carries no create time.
        assertNull(role.getRoleCreateTime());
        boolean heardUnpaid = false;
        // The failure with `-1 unpaid` is found only through the log tag `bzqycp`.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bzqycp")) {
            heardUnpaid |= item.msg.endsWith("pay fail. cpOrderID=O-77 -1 unpaid");
        }
        assertTrue(heardUnpaid);
    }

    @Test
    public void payKeepsTheGivenDescription() {
        pay(String.format(PAY, ",'productDesc':'Sixty gems'"));
        assertEquals("Sixty gems", Payment.getInstance().getLastOrder().getGoodsDesc());
    }

    @Test
    public void badPayJsonPlacesNoOrder() {
        pay(String.format(PAY, ""));
        OrderInfo before = Payment.getInstance().getLastOrder();
        pay(String.format(PAY, "").replace("'orderID':'O-77'", "'order':'O-78'"));
        pay(String.format(PAY, "").replace("'6.5'", "'six'"));
        pay("not json");
        // A missing `orderID`, a non-numeric price and text that is not JSON each leave the
        // earlier order as the last one.
        assertSame(before, Payment.getInstance().getLastOrder());
    }

    @Test
    public void createReportReachesTheSdkAndItsTimeGoesWithLaterOrders() {
        // Data type 2 is the create report; the numeric `roleCTime` is passed on as a string.
        report(role(2, ",'roleCTime':1700000000"));
        assertTrue(User.getInstance().isLastRoleCreate());
        GameRoleInfo reported = User.getInstance().getLastRoleInfo();
        assertEquals("r9", reported.getGameRoleID());
        assertEquals("12", reported.getGameUserLevel());
        assertEquals("1700000000", reported.getRoleCreateTime());

        pay(String.format(PAY, ""));
        // The kept create time goes into later orders' role info.
        assertEquals("1700000000", Payment.getInstance().getLastRoleInfo().getRoleCreateTime());
    }

    @Test
    public void enterReportIsNoCreationAndOtherDataIsNotReported() {
        report(role(4, ""));
        GameRoleInfo entered = User.getInstance().getLastRoleInfo();
        assertFalse(User.getInstance().isLastRoleCreate());
        // An enter report (type 4) is not a creation and gets "0" as its create time.
        assertEquals("0", entered.getRoleCreateTime());

        report(role(1, ""));
        report(role(5, "").replace("setGameData", "other"));
        // Type 1, and a report not named `setGameData`, leave the last reported role untouched.
        assertSame(entered, User.getInstance().getLastRoleInfo());
    }

    @Test
    public void logoutDropsTheRoleTimeFromLaterOrders() {
        report(role(3, ",'roleCTime':1700000000"));
        app.page().JsLoginOut();
        AppStart.idle();
        pay(String.format(PAY, ""));
        // Logout forgets the create time, so later orders carry none.
        assertNull(Payment.getInstance().getLastRoleInfo().getRoleCreateTime());
    }
}
