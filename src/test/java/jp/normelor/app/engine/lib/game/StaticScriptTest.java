/*
 * Sets two NPC statuses (ids 0 and 1), zeroes the equipment ATK and DEF, and then drives
 * StaticScript's damage, status-guard and attack-hit scripts. setAtkInfo and setDefInfo choose the
 * attacker and defender and their values before each call. Results are read either as numbers or
 * as the text of the returned script.
 */
package jp.normelor.app.engine.lib.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.data.save.GameData;

/** The damage, status guard and attack scripts that fights run on. */
@RunWith(RobolectricTestRunner.class)
public class StaticScriptTest {
	@Before
	public void setUp() {
		// Both inits run before each test, so static values left by one test do not leak into the
		// next.
		GameData.initAll();
		StaticScript.initAll();
		GameData.equipATK = 0;
		GameData.equipDEF = 0;
		for (int id = 0; id < 2; id++) {
			// Stat 1 acts as HP here: a 3-point hit on 20 shows as 17 in the hit script below.
			GameData.setNpcStatus(id, 1, 20);
			GameData.setNpcStatus(id, 3, 5);
			GameData.setNpcStatus(id, 4, 20);
			GameData.setNpcStatus(id, 5, 5);
		}
	}

	@Test
	public void damageTakesEquipmentFixedDamageAndScents() {
		StaticScript.setAtkInfo("a", 0, 0, 0, 0, 0);
		StaticScript.setDefInfo("d", 1, 0, 0, 0, 0);
		int plain = damage(true);
		GameData.equipATK = 30;
		assertTrue(damage(true) > plain);
		// With equip false the 30 equipATK is ignored, so the damage matches the plain value.
		assertEquals(plain, damage(false));

		// a defender with equip -1 takes 1 (3 with equip flag 15); scent 8 halves, scent 9 doubles
		StaticScript.setDefInfo("d", 1, 0, -1, 0, 0);
		assertEquals(1, StaticScript.getScriptDamage(true));
		StaticScript.setAtkInfo("a", 0, 0, BitFlag.flagON(0, 15), 9, 0);
		assertEquals(6, StaticScript.getScriptDamage(true));
		StaticScript.setDefInfo("d", 1, 0, -1, 8, 0);
		assertEquals(2, StaticScript.getScriptDamage(true));
		// without equipment the attacker's scent is dropped
		assertEquals(1, StaticScript.getScriptDamage(false));
		assertEquals(0, StaticScript.atkMizu);
	}

	/**
	 * Reseeds RandomNum's shared Random with 1 before each damage call, so any random part is the
	 * same in the two results being compared.
	 */
	private static int damage(boolean equip) {
		((Random) ReflectionHelpers.getStaticField(RandomNum.class, "random")).setSeed(1);
		return StaticScript.getScriptDamage(equip);
	}

	@Test
	public void statusGuardBySameStateAndScents() {
		StaticScript.setDefInfo("d", 1, 0, 0, 0, 7);
		// A defender already in state 7 blocks state 7 but not state 3.
		assertTrue(StaticScript.isStatusGuard(7));
		assertFalse(StaticScript.isStatusGuard(3));
		StaticScript.setDefInfo("d", 1, 0, 0, 10, 0);
		assertTrue(StaticScript.isStatusGuard(11));
		StaticScript.setDefInfo("d", 1, 0, 0, 2, 0);
		assertTrue(StaticScript.isStatusGuard(7));
		assertFalse(StaticScript.isStatusGuard(10));
	}

	@Test
	public void aCriticalHitSetsTheNewHpAndAKillGivesExperience() {
		StaticScript.setAtkInfo("a", 0, 0, 0, 0, 0);
		StaticScript.setDefInfo("d", 1, 0, -1, 0, 0);
		// fixed 1, doubled and one more: 3 of 20
		String s = StaticScript.getScript_AttackHit(true);
		assertTrue(s, s.contains("#4:1[1]17") && s.contains("3ポイントのダメージを与えた"));
		assertFalse(s, s.contains("<DEATH:1>"));

		// At 3 HP the same 3-point hit leaves 0 and brings the death tag. Stat 6, set to 40, then
		// shows as the 40 in "#5:0,40" given to id 0.
		GameData.setNpcStatus(1, 1, 3);
		GameData.setNpcStatus(1, 6, 40);
		s = StaticScript.getScript_AttackHit(true);
		assertTrue(s, s.contains("#4:1[1]0") && s.contains("<DEATH:1>") && s.contains("#5:0,40") && s.contains("#20:1"));

		// the player at 0 HP ends the game
		StaticScript.setAtkInfo("d", 1, 0, 0, 0, 0);
		StaticScript.setDefInfo("a", 0, 0, 0, 0, 0);
		GameData.setNpcStatus(0, 1, 1);
		s = StaticScript.getScript_AttackHit(true);
		assertTrue(s, s.contains("<GAMEOVER>"));
	}
}
