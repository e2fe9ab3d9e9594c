/*
 * Checks that BitFlag flags are separate bits that set, clear, test, count and mix independently.
 */
package jp.normelor.app.engine.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitFlagTest {
	@Test
	public void flagsAreSeparateBits() {
		int v = BitFlag.flagON(BitFlag.flagON(0, 1), 19);
		assertTrue(BitFlag.isIntFlag(v, 1));
		assertTrue(BitFlag.isIntFlag(v, 19));
		assertFalse(BitFlag.isIntFlag(v, 0));
		assertFalse(BitFlag.isIntFlag(v, 2));
		assertEquals(2, BitFlag.getFlagCount(v));
		// Setting a flag already on leaves the value unchanged.
		assertEquals(v, BitFlag.flagON(v, 1));

		v = BitFlag.flagOFF(v, 1);
		assertFalse(BitFlag.isIntFlag(v, 1));
		assertTrue(BitFlag.isIntFlag(v, 19));

		int mix = BitFlag.flagMix(v, BitFlag.flagON(0, 5));
		assertTrue(BitFlag.isIntFlag(mix, 5) && BitFlag.isIntFlag(mix, 19));
		// Bit 1 was cleared before the mix, so only bits 5 and 19 count.
		assertEquals(2, BitFlag.getFlagCount(mix));
	}
}
