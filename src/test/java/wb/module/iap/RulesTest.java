package wb.module.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.purchase.FeeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fee list's and the user config's rules that the payers rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void feeListIsKeyedAndOrderedByPriceAndStopsAtASpacedPrice() {
		FeeInfo fees = new FeeInfo();
		assertEquals(0, fees.loadXmlFile(context, "feedata_rules.xml"));
		assertEquals(2, fees.getFeeNumber());
		assertEquals(200, fees.getPriceByIndex(0));
		assertEquals(1000, fees.getPriceByIndex(1));
		assertEquals("C1000B", fees.getFeeCodeByPrice(1000));
		assertEquals("again", fees.getFeeDescByPrice(1000));
		assertEquals("", fees.getFeeCodeByPrice(300));
	}

	@Test
	public void shippedFeeListsAreRead() {
		FeeInfo fees = new FeeInfo();
		fees.loadXmlFile(context, "feedata_uni_wo.xml");
		assertEquals("1", fees.getFlag());
		assertEquals(3, fees.getFeeNumber());
		fees = new FeeInfo();
		fees.loadXmlFile(context, "feedata.xml");
		assertEquals("300008812345", fees.getmAppId());
	}

	@Test
	public void userConfigTagsAndTheirDefaults() {
		UserConfig shipped = new UserConfig(context);
		assertTrue(shipped.isSupportMM() && shipped.isSupportGM() && shipped.isSupportUnionWo()
				&& shipped.isSupportCTE() && shipped.isContainsMM());

		shipped.loadConfigFromAssets(context, "UserGm.config");
		assertTrue(shipped.isSupportGM());
		assertFalse(shipped.isSupportMM() || shipped.isSupportUnionWo() || shipped.isSupportCTE()
				|| shipped.isContainsMM());

		UserConfig missing = new UserConfig(context);
		assertEquals(-1, missing.loadConfigFromAssets(context, "none.config"));
	}
}
