/*
 * Calls R_UnLockModel directly against the stub server for book 1002, covering the package list,
 * the price of a package starting at a given chapter, and a purchase. assertPrice reads one price
 * answer and checks, in order, its locked-chapter count, its full coin price and its discounted
 * price. Because the field initialisers run for each test instance, every test gets its own
 * server, and tearDown stops it.
 */
package com.app.bimo.read.mvp.model.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.read.mvp.model.entiy.UnLockData;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class R_UnLockModelTest {
    private StubServer server = ReadTestSupport.start();
    private R_UnLockModel model = new R_UnLockModel();

    @After
    public void tearDown() {
        ReadTestSupport.stop(server);
    }

    private void assertPrice(int locked, int coins, int afterDiscount, String chapterid, int num) {
        UnLockData price = model.getUnlockMoney("1002", chapterid, num).blockingFirst().getResult();
        assertEquals(locked, price.getUnlockChapterNum());
        assertEquals(coins, price.getBookCoin());
        assertEquals(afterDiscount, price.getAfterDiscountBookCoin());
    }

    @Test
    public void packagesSumTheLockedChaptersLessTheDiscount() {
        ReadTestSupport.phoneUser(server, 0);
        List<UnLockData> packages = model.getUnlockMeal("1002", "100202").blockingFirst().getResult();
        assertEquals(3, packages.size());
        assertEquals(1, packages.get(0).getNum());
        assertEquals(4, packages.get(2).getNum());
        assertPrice(0, 0, 0, "100202", 1);
        // Starting at 100203, a three-chapter package holds two locked chapters, priced 85 before
        // the discount and 76 after. Starting at 100202, a one-chapter package holds none and
        // costs 0.
        assertPrice(2, 85, 76, "100203", 3);
        assertEquals("9折", model.getUnlockMoney("1002", "100203", 3).blockingFirst().getResult().getDiscountName());
    }

    @Test
    public void aPurchaseTheBalanceCannotPayIsRefusedAndChargesNothing() {
        StubState.User user = ReadTestSupport.phoneUser(server, 70);
        // The 76-coin package is more than the balance of 70, so the server answers code 1005 with
        // no result and the stub balance stays at 70.
        BaseResult<List<ChapterData>> refused = model.getUnlock("1002", "100203", 3, 1).blockingFirst();
        assertEquals(1005, refused.getCode());
        assertNull(refused.getResult());
        assertEquals(70, (int) user.bookCoin);

        // Buying 100204 alone costs 40, taking the balance from 70 to 30. The same 100203 package
        // then holds only one locked chapter, and 85 less those 40 leaves 45.
        List<ChapterData> bought = model.getUnlock("1002", "100204", 1, 1).blockingFirst().getResult();
        assertEquals(30, (int) user.bookCoin);
        assertEquals(1, bought.get(0).getCanRead());
        assertPrice(1, 45, 40, "100203", 3);
    }
}
