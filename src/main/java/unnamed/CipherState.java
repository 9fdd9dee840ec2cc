/*
 * Holds only int fields and no methods, and every field starts at zero as Java requires for
 * instance fields. All of the state lives in these fields, so an instance that is reused keeps the
 * words from earlier work until they are written again. The fields are package-private and have no
 * accessors, so any code in the package reads and writes them directly by name.
 */
package unnamed;

/**
 * The words that the bit-sliced transforms share: every word that one of them reads or writes.
 */
final class CipherState {
    /**
     * Each field is a 32-bit two's-complement int, so additions and shifts on it wrap around
     * silently instead of failing on overflow.
     */
    int A, B, C, D, E, F, H, I, J, K, L, M, N, O, P, Q;
    int R, S, T, V, W, X, Y, Z, a, aA, aD, aE, aF, aG, aH, aI;
    int aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY;
    int aa, ab, ad, ae, af, ag, ai, al, am, an, ao, ap, aq, ar, as, at;
    int au, av, aw, ay, b, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK;
    int bL, bM, bN, bO, bQ, bR, bS, bT, bU, bV, bX, bY, bZ, ba, bb, be;
    int bf, bg, bh, bi, bj, bk, bl, bn, bo, bp, br, bs, bt, bu, bv, bw;
    int bx, by, c, cA, cB, cC, cD, cE, cF, ca, cb, cc, ce, cf, cg, ch;
    int ci, cj, ck, cl, cm, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz;
    /**
     * The names follow no single pattern and are kept as they stand; because users refer to each
     * field by name, renaming or removing one means changing every place that uses it.
     */
    int d, e, f, g, h, i, k, l, m, n, o, p, r, regA, regB, regC;
    int regD, regF, regG, regH, regI, regJ, regK, regL, regM, regN, regO, regP, regQ, regS, regT, regV;
    int regW, regX, regY, rega, regaA, regaB, regaC, regaD, regaE, regaG, regaH, regaI, regaJ, regaK, regaL, regaN;
    int regaO, regaP, regaQ, regaR, regaS, regaT, regaU, regaV, regaW, regaX, regaY, regaZ, regaa, regab, regac, regae;
    int regaf, regag, regah, regai, regaj, regak, regal, regam, regan, regao, regap, regaq, regar, regas, regat, regau;
    int regav, regaw, regax, regay, regaz, regb, regbA, regbB, regbC, regbD, regbE, regbF, regbG, regbH, regbI, regbJ;
    int regbK, regbL, regbM, regbN, regbO, regbP, regbQ, regbR, regbT, regbU, regbV, regbW, regbX, regbY, regbZ, regba;
    int regbb, regbc, regbd, regbe, regbg, regbh, regbi, regbj, regbk, regbl, regbm, regbn, regbo, regbp, regbq, regbr;
    int regbs, regbt, regbu, regbv, regbw, regbx, regby, regbz, regc, regcb, regcc, regcd, regce, regcf, regcg, regch;
    int regci, regd, rege, regf, regg, regh, regi, regj, regk, regl, regn, rego, regp, regq, regr, regs;
    /**
     * Java sets each of these slice fields to zero too, so a fresh instance starts from all-zero
     * words.
     */
    int regt, regu, regv, regw, regx, regy, regz, s, slice0, slice1, slice10, slice100, slice101, slice102, slice103, slice104;
    int slice105, slice106, slice107, slice108, slice109, slice11, slice110, slice111, slice112, slice113, slice114, slice115, slice116, slice117, slice118, slice119;
    int slice12, slice120, slice121, slice122, slice123, slice124, slice125, slice126, slice127, slice128, slice129, slice13, slice130, slice131, slice132, slice133;
    int slice134, slice135, slice136, slice137, slice138, slice139, slice14, slice140, slice141, slice142, slice143, slice144, slice145, slice146, slice147, slice148;
    int slice149, slice15, slice150, slice151, slice152, slice153, slice154, slice155, slice156, slice157, slice158, slice159, slice16, slice160, slice161, slice162;
    int slice163, slice164, slice165, slice166, slice167, slice168, slice169, slice17, slice170, slice171, slice172, slice173, slice174, slice175, slice176, slice177;
    int slice178, slice179, slice18, slice180, slice181, slice182, slice183, slice184, slice185, slice186, slice19, slice2, slice20, slice21, slice22, slice23;
    int slice24, slice25, slice26, slice27, slice28, slice29, slice3, slice30, slice31, slice32, slice33, slice34, slice35, slice36, slice37, slice38;
    int slice39, slice4, slice40, slice41, slice42, slice43, slice44, slice45, slice46, slice47, slice48, slice49, slice5, slice50, slice51, slice52;
    int slice53, slice54, slice55, slice56, slice57, slice58, slice59, slice6, slice60, slice61, slice62, slice63, slice64, slice65, slice66, slice67;
    int slice68, slice69, slice7, slice70, slice71, slice72, slice73, slice74, slice75, slice76, slice77, slice78, slice79, slice8, slice80, slice81;
    int slice82, slice83, slice84, slice85, slice86, slice87, slice88, slice89, slice9, slice90, slice91, slice92, slice93, slice94, slice95, slice96;
    int slice97, slice98, slice99, t, u, v, w1, w10, w100, w101, w102, w103, w104, w105, w106, w107;
    int w108, w109, w11, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119, w12, w120, w121;
    int w122, w123, w124, w125, w126, w127, w128, w129, w13, w130, w131, w132, w133, w134, w135, w136;
    int w137, w138, w139, w14, w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w15, w150;
    int w151, w152, w153, w154, w155, w156, w157, w158, w159, w16, w160, w161, w162, w163, w164, w165;
    int w166, w167, w168, w169, w17, w170, w171, w172, w173, w174, w175, w176, w177, w178, w179, w18;
    int w180, w181, w182, w19, w2, w20, w21, w22, w23, w24, w25, w26, w27, w28, w29, w3;
    int w30, w31, w32, w33, w34, w35, w36, w37, w38, w39, w4, w40, w41, w42, w43, w44;
    int w45, w46, w47, w48, w49, w5, w50, w51, w52, w53, w54, w55, w56, w57, w58, w59;
    int w6, w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w7, w70, w71, w72, w73;
    int w74, w75, w76, w77, w78, w79, w8, w80, w81, w82, w83, w84, w85, w86, w87, w88;
    /**
     * The gaps in these runs of names, such as no x1 next to x0 and x2, mean only those names are
     * not declared.
     */
    int w89, w9, w90, w91, w92, w93, w94, w95, w96, w97, w98, w99, x, x0, x1, x10;
    int x100, x101, x102, x103, x104, x105, x106, x107, x108, x109, x11, x110, x111, x112, x113, x114;
    int x115, x116, x117, x118, x119, x12, x120, x121, x122, x123, x124, x125, x126, x127, x128, x129;
    int x13, x130, x131, x132, x133, x134, x135, x136, x137, x138, x139, x14, x140, x141, x142, x143;
    int x144, x145, x146, x147, x148, x149, x150, x151, x152, x153, x154, x155, x156, x157, x158, x159;
    int x16, x160, x161, x162, x163, x164, x17, x18, x2, x20, x21, x22, x23, x24, x25, x26;
    int x27, x28, x29, x3, x30, x31, x32, x33, x34, x35, x36, x37, x38, x39, x4, x40;
    int x41, x42, x43, x44, x45, x46, x47, x49, x5, x50, x51, x52, x53, x54, x55, x56;
    int x58, x59, x6, x60, x61, x62, x63, x64, x65, x66, x67, x68, x69, x70, x71, x72;
    int x73, x74, x75, x76, x77, x78, x79, x8, x80, x81, x82, x83, x84, x85, x86, x87;
    int x88, x89, x9, x90, x91, x92, x93, x94, x95, x96, x97, x98, x99, y;
}
