/*
 * Keeps fixed tables of integer ids next to int constants that hold small positions, and declares
 * no methods. The int constants carry their values in their declarations, while every array field
 * is declared without a value and filled once in the static initializer when the class is first
 * initialized. Each array lists its values in strictly ascending order, and several values appear
 * in more than one array at different positions, so a position only selects the intended value in
 * its own array. Being abstract, the class cannot be instantiated directly and serves as a holder
 * for these shared values.
 */
package app.res;

// Resource attribute id arrays and the index constants into them.
public abstract class ResIdsExtra {
    /**
     * As a blank final, this must be assigned exactly once in the static block below, or the class
     * fails to compile; it ends up with 29 entries, so valid positions run from 0 to 28.
     */
    public static final int[] IDS_A;

    /**
     * Each int constant in this class is a compile-time constant, so other classes that read it
     * get the value copied in when they are compiled; changing a value here reaches them only
     * after they are recompiled as well.
     */
    public static final int RES_A = 4;

    /**
     * Equal values among these constants, such as 4 here and in RES_A, are separate declarations:
     * editing one leaves the other unchanged.
     */
    public static final int RES_A0 = 4;

    public static final int RES_A2 = 19;

    public static final int[] IDS_r;

    public static final int RES_B = 5;

    public static final int RES_B0 = 5;

    public static final int RES_B1 = 1;

    public static final int RES_B2 = 20;

    public static final int[] IDS_t;

    public static final int RES_C0 = 6;

    public static final int RES_C1 = 2;

    public static final int RES_C2 = 21;

    public static final int RES_D0 = 7;

    public static final int RES_D1 = 5;

    public static final int RES_D2 = 22;

    public static final int RES_E0 = 8;

    public static final int RES_E1 = 6;

    public static final int RES_E2 = 23;

    public static final int RES_F1 = 12;

    public static final int RES_F2 = 24;

    public static final int RES_G = 1;

    public static final int RES_G1 = 13;

    public static final int RES_G2 = 25;

    public static final int RES_H = 2;

    public static final int RES_H0 = 0;

    public static final int RES_H1 = 14;

    public static final int RES_H2 = 26;

    public static final int RES_I = 3;

    public static final int RES_I0 = 1;

    public static final int RES_I1 = 15;

    public static final int RES_I2 = 27;

    public static final int RES_J1 = 18;

    public static final int RES_J2 = 28;

    public static final int RES_K0 = 0;

    public static final int RES_K1 = 19;

    /**
     * At 29 this is an in-range position only for an array of 30 or more entries; here that means
     * IDS_h2 with 30 and IDS_k0 with 127, while IDS_A and IDS_A1, with 29 entries each, throw
     * ArrayIndexOutOfBoundsException for it.
     */
    public static final int RES_K2 = 29;

    public static final int RES_L = 0;

    public static final int RES_L0 = 1;

    public static final int RES_L1 = 20;

    public static final int RES_M = 1;

    public static final int RES_M0 = 2;

    public static final int RES_M1 = 21;

    public static final int RES_N = 2;

    public static final int RES_N0 = 3;

    public static final int RES_N1 = 22;

    public static final int RES_N2 = 0;

    public static final int RES_O = 3;

    public static final int RES_O0 = 4;

    public static final int RES_O1 = 23;

    public static final int RES_O2 = 1;

    public static final int RES_P = 4;

    public static final int RES_P0 = 5;

    public static final int RES_P1 = 25;

    public static final int RES_P2 = 2;

    public static final int RES_Q = 5;

    public static final int RES_Q1 = 26;

    public static final int RES_R = 6;

    public static final int RES_R0 = 0;

    /**
     * 28 is the last valid position of a 29-entry array such as IDS_A, where it selects
     * 2130969865.
     */
    public static final int RES_R1 = 28;

    public static final int RES_R2 = 0;

    public static final int RES_S0 = 1;

    public static final int RES_S2 = 1;

    public static final int RES_T = 1;

    public static final int RES_T0 = 2;

    public static final int RES_T2 = 2;

    public static final int RES_U = 2;

    public static final int RES_U0 = 3;

    public static final int RES_V = 3;

    public static final int RES_V0 = 4;

    public static final int RES_V1 = 0;

    public static final int RES_W = 4;

    public static final int RES_W0 = 5;

    public static final int RES_W1 = 1;

    public static final int RES_X = 5;

    public static final int RES_X0 = 6;

    public static final int RES_X1 = 2;

    public static final int RES_Y = 6;

    public static final int RES_Y0 = 7;

    public static final int RES_Y1 = 3;

    public static final int RES_Z = 7;

    public static final int RES_Z0 = 8;

    public static final int RES_Z1 = 4;

    public static final int RES_a0 = 8;

    public static final int RES_a1 = 9;

    public static final int RES_a2 = 5;

    public static final int RES_b = 0;

    public static final int RES_b0 = 9;

    public static final int RES_b1 = 10;

    public static final int RES_b2 = 10;

    public static final int RES_c = 1;

    public static final int RES_c0 = 10;

    public static final int RES_c1 = 11;

    public static final int RES_c2 = 11;

    public static final int RES_d = 2;

    public static final int RES_d0 = 11;

    public static final int RES_d1 = 12;

    public static final int RES_d2 = 12;

    public static final int RES_e = 3;

    public static final int RES_e0 = 12;

    public static final int RES_e1 = 13;

    public static final int RES_e2 = 13;

    public static final int RES_f = 7;

    public static final int RES_f0 = 13;

    public static final int RES_f1 = 14;

    public static final int RES_f2 = 14;

    public static final int RES_g = 9;

    public static final int RES_g0 = 14;

    public static final int RES_g1 = 15;

    public static final int RES_g2 = 15;

    public static final int RES_h = 10;

    public static final int RES_h0 = 15;

    public static final int RES_h1 = 16;

    public static final int RES_i = 13;

    public static final int RES_i0 = 18;

    public static final int RES_i1 = 17;

    public static final int RES_i2 = 0;

    public static final int RES_j = 15;

    public static final int RES_j0 = 19;

    public static final int RES_j1 = 18;

    public static final int RES_j2 = 2;

    public static final int RES_k = 17;

    public static final int RES_k1 = 19;

    public static final int RES_k2 = 3;

    public static final int RES_l = 20;

    /**
     * 117 is far above every other index constant here; IDS_k0, with 127 entries, is the only
     * array in the class long enough for it to be in range.
     */
    public static final int RES_l0 = 117;

    public static final int RES_l1 = 20;

    public static final int RES_l2 = 4;

    public static final int RES_m = 22;

    public static final int RES_m1 = 21;

    public static final int RES_m2 = 5;

    public static final int RES_n = 25;

    public static final int RES_n0 = 0;

    public static final int RES_n1 = 22;

    public static final int RES_n2 = 6;

    public static final int RES_o = 26;

    public static final int RES_o2 = 7;

    public static final int RES_p = 27;

    public static final int RES_p1 = 1;

    public static final int RES_p2 = 8;

    public static final int RES_q = 28;

    public static final int RES_q0 = 0;

    public static final int RES_q1 = 5;

    public static final int RES_q2 = 9;

    public static final int RES_r0 = 1;

    public static final int RES_r1 = 7;

    public static final int RES_r2 = 10;

    public static final int RES_s = 0;

    public static final int RES_s0 = 2;

    public static final int RES_s1 = 8;

    public static final int RES_s2 = 11;

    public static final int RES_t0 = 3;

    public static final int RES_t2 = 12;

    public static final int RES_u = 0;

    public static final int RES_u1 = 0;

    public static final int RES_u2 = 13;

    public static final int RES_v1 = 2;

    public static final int RES_v2 = 14;

    public static final int RES_w0 = 0;

    public static final int RES_w2 = 15;

    public static final int RES_x = 0;

    public static final int RES_x0 = 1;

    public static final int RES_x2 = 16;

    public static final int RES_y = 2;

    public static final int RES_y0 = 2;

    public static final int RES_y1 = 0;

    public static final int RES_y2 = 17;

    public static final int RES_z = 3;

    public static final int RES_z0 = 3;

    public static final int RES_z1 = 1;

    public static final int RES_z2 = 18;

    /**
     * Declared after the index constants, yet like IDS_A and the other arrays it stays unassigned
     * until the static block, where it becomes an empty array.
     */
    public static final int[] IDS_v;

    public static final int[] IDS_w;

    public static final int[] IDS_C;

    public static final int[] IDS_D;

    public static final int[] IDS_E;

    public static final int[] IDS_F;

    public static final int[] IDS_J;

    public static final int[] IDS_K;

    public static final int[] IDS_S;

    public static final int[] IDS_k0;

    public static final int[] IDS_m0;

    public static final int[] IDS_o0;

    public static final int[] IDS_p0;

    public static final int[] IDS_u0;

    public static final int[] IDS_v0;

    public static final int[] IDS_F0;

    public static final int[] IDS_G0;

    public static final int[] IDS_J0;

    public static final int[] IDS_Q0;

    public static final int[] IDS_o1;

    public static final int[] IDS_t1;

    public static final int[] IDS_w1;

    public static final int[] IDS_x1;

    public static final int[] IDS_A1;

    public static final int[] IDS_S1;

    public static final int[] IDS_T1;

    public static final int[] IDS_U1;

    public static final int[] IDS_h2;

    public static final int[] IDS_L2;

    public static final int[] IDS_M2;

    public static final int[] IDS_Q2;

    static {
        // Runs once during class initialization, assigning each array in the order written; none
        // of the arrays is built from another, so the order does not change their contents. The
        // int constants above never wait on this block, since their values are fixed at compile
        // time.
        IDS_A = new int[]{
                2130968647, 2130968654, 2130968655, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968936,
                2130968966, 2130968967, 2130969002, 2130969183, 2130969191, 2130969198, 2130969199, 2130969204, 2130969223, 2130969249,
                2130969372, 2130969495, 2130969582, 2130969589, 2130969590, 2130969721, 2130969725, 2130969851, 2130969865};
        // IDS_r and IDS_t each hold one value, so 0 is their only valid position.
        IDS_r = new int[]{16842931};
        IDS_t = new int[]{16843071};
        // IDS_v, like IDS_E below, is an empty array rather than null: its length is 0, a loop
        // over it runs zero times, and any index throws ArrayIndexOutOfBoundsException.
        IDS_v = new int[0];
        // Five of these six values also occur in IDS_A, at different positions: 2130969183 sits at
        // position 3 here but at 13 in IDS_A, so a position cannot be carried from one array to
        // the other.
        IDS_w = new int[]{2130968647, 2130968654, 2130968804, 2130969183, 2130969725, 2130969865};
        IDS_C = new int[]{2130969034, 2130969232};
        IDS_D = new int[]{16842994, 2130968731, 2130968734, 2130969361, 2130969362, 2130969491, 2130969667, 2130969676};
        IDS_E = new int[0];
        IDS_F = new int[]{16843033, 2130969691, 2130969848, 2130969849};
        IDS_J = new int[]{16843074, 2130969842, 2130969843, 2130969844};
        IDS_K = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        IDS_S = new int[]{
                16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968982, 2130968983, 2130968984, 2130968985,
                2130968987, 2130968988, 2130968989, 2130968990, 2130969006, 2130969069, 2130969109, 2130969118, 2130969278, 2130969354,
                2130969767, 2130969816};
        // The longest array here, with 127 entries at positions 0 to 126; its two smallest values
        // come first to keep the ascending order.
        IDS_k0 = new int[]{
                16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594,
                2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
                2130968605, 2130968606, 2130968607, 2130968608, 2130968614, 2130968616, 2130968617, 2130968618, 2130968619, 2130968638,
                2130968693, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968736, 2130968737, 2130968757, 2130968768,
                2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824, 2130968825, 2130968850, 2130968852, 2130968874,
                2130968905, 2130968963, 2130968964, 2130968965, 2130968969, 2130968974, 2130968995, 2130968996, 2130968999, 2130969000,
                2130969001, 2130969198, 2130969215, 2130969357, 2130969358, 2130969359, 2130969360, 2130969363, 2130969364, 2130969365,
                2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969535, 2130969536, 2130969537, 2130969581,
                2130969583, 2130969594, 2130969596, 2130969597, 2130969598, 2130969637, 2130969639, 2130969640, 2130969641, 2130969688,
                2130969689, 2130969732, 2130969790, 2130969792, 2130969793, 2130969794, 2130969796, 2130969797, 2130969798, 2130969799,
                2130969805, 2130969806, 2130969868, 2130969869, 2130969871, 2130969872, 2130969910, 2130969919, 2130969920, 2130969921,
                2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928};
        IDS_m0 = new int[]{2130968620};
        IDS_o0 = new int[]{16843016, 2130968754, 2130968755, 2130968756};
        IDS_p0 = new int[]{16843015, 2130968728, 2130968738, 2130968739};
        IDS_u0 = new int[]{2130968633, 2130968635, 2130968675, 2130968817, 2130968986, 2130969124, 2130969687, 2130969819};
        IDS_v0 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968967, 2130968972, 2130969438, 2130969662};
        IDS_F0 = new int[]{16842931, 16842996, 16842997, 16843137};
        IDS_G0 = new int[]{16843436, 16843437};
        IDS_J0 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // Shares five of IDS_J0's six values but not 16843232, and at shifted positions: 16843230
        // is at position 3 in IDS_J0 and at 5 here, because 16842754 and 16843014 come before it.
        IDS_Q0 = new int[]{
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235,
                16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968622, 2130968889, 2130969210, 2130969211,
                2130969504, 2130969660, 2130969874};
        IDS_o1 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969587, 2130969715};
        IDS_t1 = new int[]{16843126, 16843465, 2130969521};
        IDS_w1 = new int[]{2130969701};
        IDS_x1 = new int[]{2130969526, 2130969533};
        IDS_A1 = new int[]{
                16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968624, 2130968625, 2130968639,
                2130968646, 2130968656, 2130968797, 2130968880, 2130968948, 2130969126, 2130969180, 2130969190, 2130969212, 2130969280,
                2130969591, 2130969592, 2130969629, 2130969630, 2130969636, 2130969720, 2130969729, 2130969904, 2130969912};
        IDS_S1 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969582};
        IDS_T1 = new int[]{
                16843044, 16843045, 16843074, 2130969666, 2130969690, 2130969730, 2130969731, 2130969733, 2130969830, 2130969831,
                2130969832, 2130969879, 2130969891, 2130969892};
        // Ends with four values that IDS_S also holds, 2130969109, 2130969118, 2130969767 and
        // 2130969816, though IDS_S has two more values between the second and third of them, so
        // their positions differ.
        IDS_U1 = new int[]{
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108,
                16843692, 16844165, 2130969109, 2130969118, 2130969767, 2130969816};
        // With 30 entries, positions run 0 to 29; the run 2130968890 to 2130968895 sits at
        // positions 5 to 10 here and at 3 to 8 in IDS_A.
        IDS_h2 = new int[]{
                16842927, 16843072, 2130968729, 2130968806, 2130968807, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894,
                2130968895, 2130969372, 2130969374, 2130969430, 2130969439, 2130969492, 2130969493, 2130969582, 2130969721, 2130969723,
                2130969724, 2130969851, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969862, 2130969863};
        IDS_L2 = new int[]{16842752, 16842970, 2130969528, 2130969531, 2130969818};
        IDS_M2 = new int[]{16842964, 2130968656, 2130968657};
        // As in every array above, values rise strictly from first to last; inserting a value
        // anywhere shifts each later entry up by one position, so index constants that pointed
        // past the insertion point would then select a different value.
        IDS_Q2 = new int[]{16842960, 16842994, 16842995};
    }
}
