/*
 * Turns attacker level and attack and defender level and defense into a damage number. getDamage
 * calls checkDamage twice: first with level 99 and the real attack, then with the defender's level
 * and attack 99. It scales each result by the attacker's level or attack, averages them, then
 * applies defense-ratio cuts, a cut on damage above twice the level and a further cut for npcId 0.
 * A small random bonus and a floor of 1 finish it. checkDamage compresses high levels, compares
 * attack to defense and adds a random percentage. Two percent helpers round it out.
 */
package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.RandomNum;

/**
 * ふしぎなダンジョンの固有関数
 *
 */
public class GameFunc {

    //ダメージ計算
    public static int getDamage(int pLvSrc, int pAtkSrc, int pDef, int eLvSrc, int eAtkSrc, int eDef, int npcId) {

        int damage;

        // The formula runs when level or attack is above 1; otherwise the whole formula is skipped
        // for a small random value.
        if (pLvSrc > 1 || pAtkSrc > 1) {

            int pLv = pLvSrc;
            if (pLv < 1) {
                pLv = 1;
            }

            int pAtk = pAtkSrc;
            if (pAtk < 1) {
                pAtk = 1;
            }

            int e_def = eDef;
            if (e_def < 1) {
                e_def = 1;
            }


            int pLvAtk = pLv + pAtk;

            // 基本ダメージ値
            float p_basic = checkDamage(99, pAtk, pDef, eLvSrc, eAtkSrc, e_def);
            // The first result is scaled by level/2 percent, e.g. 80 with pLv 10 gives 0.8*5 =
            // 4.0.
            p_basic = (p_basic / 100.0f) * (pLv / 2.0f);


            //攻撃力による加算
            float p_lv = checkDamage(eLvSrc, 99, pDef, eLvSrc, eAtkSrc, e_def);
            p_lv = (p_lv / 100.0f) * (pAtk / 2.0f);


            // The cast truncates the sum before the integer halving, e.g. (int)(4.0+6.5) = 10,
            // then 5.
            damage = (int) (p_basic + p_lv) / 2;


            // defRate is defense as a percent of level+attack. 30 against 20 gives 150, a 10% cut.
            // 50 gives 250, cut by 25%. 600 halves the damage, then defRate 200 cuts a further
            // 20%.
            if (damage > 9 && e_def > pLvAtk) {
                float dam = damage / 100.0f;

                int defRate = (e_def * 100) / pLvAtk;
                if (defRate > 200) {
                    if (defRate > 500) {
                        damage = damage - (int) (dam * 50); // 50%カット;
                        if (damage > 9) {
                            defRate = defRate - 400;
                            dam = damage / 100.0f;

                            if (defRate > 500) {
                                damage = damage - (int) (dam * 50); //さらに50%カット
                            } else {
                                //10から500まで
                                damage = damage - (int) ((defRate / 10.0f) * dam);
                            }
                        }
                    } else {
                        //10から500まで
                        damage = damage - (int) ((defRate / 10.0f) * dam);
                    }
                } else {
                    //10%カット
                    damage = damage - (int) (10 * dam);
                }
            }


            //削りすぎ
            if (pLvSrc * 2 < damage) {
                // Removes a fifth when damage exceeds twice the source level, e.g. level 5 and
                // damage 20 give 16.
                damage = damage - (damage / 5);
            }


            if (damage > 5) {

                // Only for npcId 0 with attack and defense above 3. Higher defense halves the
                // damage. Otherwise half of (defense as a percent of attack) is taken off, e.g.
                // defense 4, attack 8 and damage 20 give 50%, 10, then 15.
                if (npcId == 0 &&
                        pAtk > 3 && e_def > 3) {

                    if (eDef > pAtk) {
                        damage = damage / 2;
                    } else {
                        int aTimes = getPercent2Number(e_def, pAtk);
                        int atkOvr = getIntThisPercent(damage, aTimes);
                        damage = damage - (atkOvr / 2);
                    }
                }


            } else {
                //攻撃力との合算値が小さい場合に
                if (pLvAtk < 5) {
                    // Small damage is scaled down when level+attack is tiny, e.g. 4 becomes 1
                    // below 3 and 2 from 3 to 4.
                    if (pLvAtk < 3) {
                        damage = damage / 3;
                    } else {
                        damage = damage / 2;
                    }
                }
            }


            //ランダムな補正値
            damage += RandomNum.get(3);


            if (damage < 1) {
                damage = 1;  //0だけは与えない。
            }

        } else {
            //レベル1以下かつ攻撃力1以下の場合
            damage = 1 + RandomNum.get(2);//１もしくは２のダメージ
        }

        return damage;
    }


    /**
     * Both levels are compressed above 50 and clamped to at least 1. atkp and atke are level-based
     * strength values capped at 999. awHosei is attack divided by defense.
     */
    private static int checkDamage(int pLvSrc, int pAtkSrc, int pDef,
                                   int eLvSrc, int eAtkSrc, int eDef) {
        int pLv = pLvSrc + 1;
        if (pLv < 1) {
            pLv = 1;
        }

        int eLv = eLvSrc;
        if (eLv < 1) {
            eLv = 1;
        }

        int pAtk = pAtkSrc;
        if (pAtk < 1) {
            pAtk = 1;
        }

        int eAtk = eAtkSrc / 2;


        //レベルがある程度あったらインフレを防ぐ為調整する
        if (pLv > 50) {
            // Level 79 becomes 80 after the +1, then 60 here; an enemy level of 80 becomes 65.
            pLv = 50 + ((pLv - 50) / 3);
        }
        if (eLv > 50) {
            eLv = 50 + ((eLv - 50) / 2);
        }

        //自分の攻撃力計算
        float pWaza = (pLv / 4.0f) + 1;
        // Example: pLv 20 gives pWaza 6 and atkp 48+6 = 54.
        float atkp = (pLv * 2.4f) + pWaza;
        if (atkp > 999) {
            atkp = 999;
        }

        //相手の防御力計算
        float eWaza = (eLv / 8.0f) + 1;
        float atke = (eLv * 2.2f) + eWaza;
        if (atke > 999) {
            atke = 999;
        }


        //現在の自分の力を比較として見る
        float awHosei = 1.0f;

        if (pAtk > 0 && eDef > 0) {
            awHosei = (pAtk * 100.0f / eDef) / 100.0f;
        }


        //攻撃ダメージ計算
        float dRate = pLv / 10.0f;
        // dRate is level/10 with a floor of 1, so dAmage is attack times that, clamped to 1..250.
        if (dRate < 1) {
            dRate = 1;
        }

        float dAmage;
        dAmage = pAtk * dRate;
        if (dAmage > 250) {
            dAmage = 250;
        }
        if (dAmage < 1) {
            dAmage = 1;
        }


        //攻撃と防御の比較結果による追加ダメージ
        if (awHosei < 0.5f) {
            // Attack under half the defense cuts 25%; attack over twice the defense multiplies by
            // 1.5.
            dAmage = dAmage - (dAmage / 4.0f); // -25%カット;
        } else if (awHosei > 2) {
            dAmage = dAmage * 1.5f;
        } else if (awHosei > 3) {
            //攻撃が防御力の3倍を越えたら2倍ダメージ
            dAmage = dAmage * 2.0f;
        } else if (awHosei > 4) {
            dAmage = dAmage * 3.5f;
        } else if (awHosei > 5) {
            dAmage = dAmage * 5.0f;
        }


        // dAmage is raised by randRate percent.
        int randRate = RandomNum.get(5) + 1;
        float rand = 1.0f;
        rand += randRate / 100.0f;


        //最終攻撃ダメージ
        dAmage = dAmage * rand;
        int sum = (int) (atkp + dAmage - atke);


        //攻撃側のダメージ比率
        int p_sumRate = 0;
        // p_sumRate is sum as a percent of atkp, with a floor of 100.
        if (sum > atkp && atkp > 1) {
            p_sumRate = (int) ((sum * 100.0f) / atkp); // 基準比率よりどれくらい高いか計算
        }

        //最低比率は100%
        if (p_sumRate < 100) {
            p_sumRate = 100;
        }


        //追加値
        float e_sumMax = 100.0f + eDef;
        // e_sumMax (100+defense, 50..300) and e_sumMin (300+defense, 50..500) divide the level
        // part and power part below, so higher defense shrinks both up to those caps.
        float e_sumMin = 300.0f + eDef;

        //加算する値の許容範囲
        if (e_sumMax > 300) {
            e_sumMax = 300;
        }
        if (e_sumMax < 50) {
            e_sumMax = 50;
        }

        if (e_sumMin > 500) {
            e_sumMin = 500;
        }
        if (e_sumMin < 50) {
            e_sumMin = 50;
        }

        // Example: p_sumRate 120, pLv 20 and e_sumMax 150 give 16.
        int lastAtk = (int) ((p_sumRate * pLv) / e_sumMax);
        int lastPower = (int) ((p_sumRate * dAmage) / e_sumMin);

        //基本攻撃ダメージの度合いを最小範囲で決める

        if (atkp < 5) {
            //5未満の場合、カットせずそのまま使う
            lastAtk = (int) (atkp);
        } else if ((atkp / 2.0f) > lastAtk) {

            // Low results are lifted: atkp 54 with lastAtk 10 is under both 27 and 13.5, so it
            // gains (int)10.8 and becomes 20. Results at or above half of atkp lose a tenth of
            // atkp instead.
            if ((atkp / 4.0f) > lastAtk) {
                //1/4
                lastAtk = lastAtk + (int) (atkp / 5.0f);
            } else {
                //半分
                lastAtk = lastAtk + (int) (atkp / 10.0f);
            }

        } else {
            lastAtk = lastAtk - (int) (atkp / 10.0f);
        }


        // Floor of 1 keeps the caller's scaling from starting at zero.
        int damage = lastAtk + lastPower;
        if (damage < 1) {
            damage = 1;
        }

        return damage;
    }


    /**
     * Returns percent of targetInt truncated, e.g. 20 and 50 give 10; 0 when either is below 1,
     * the whole value when percent exceeds 99.
     */
    public static int getIntThisPercent(int targetInt, int percent) {
        int result;

        if (percent < 1 || targetInt < 1) {
            result = 0;
        } else if (percent > 99) {
            result = targetInt;
        } else {
            result = (int) ((targetInt / 100.0f) * percent);
        }

        return result;
    }


    /**
     * Returns aNumber as a truncated percent of rateNumber, which can exceed 100, e.g. 30 and 20
     * give 150; 0 when either is below 1.
     */
    public static int getPercent2Number(int aNumber, int rateNumber) {
        int percent = 0;
        if (aNumber < 1 || rateNumber < 1) {
            percent = 0;
        } else if (aNumber > 0 && rateNumber > 0) {
            if (rateNumber > 0) {
                percent = (int) (((aNumber * 100.0f) / rateNumber));
            } else {
                percent = 100;
            }
        }
        return percent;
    }


}
