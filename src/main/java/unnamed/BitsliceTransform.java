/*
 * Advances a shared CipherState by one pass of a fixed circuit. transform is a single
 * straight-line run of assignments with no branches or loops, so every call reads and writes the
 * same fields in the same order. Some fields are read as inputs under the value they had before
 * the pass. Some are folded in place as field = expr ^ field, and many serve as scratch that is
 * overwritten once its value has been consumed. Each operator acts bit by bit, so every bit
 * position of the fields is an independent lane running the same circuit, and the caller sees the
 * effect only through the state object after transform returns.
 */
package unnamed;

/**
 * One pass of a bitsliced boolean circuit. Every step combines words of the
 * shared {@link CipherState} with AND, OR, XOR and NOT; the byte arrays passed
 * to {@link #transform} are not read or written here.
 */
final class BitsliceTransform implements BlockTransform {
    /**
     * The only link between this object and the circuit data. Nothing here reassigns it after the
     * constructor, so every pass mutates the caller's object, and any other code holding that
     * reference sees the new field values once transform returns.
     */
    private CipherState state;

    /**
     * Keeps the reference as given, with no null check and no field access, so construction never
     * changes the state; a null state shows up only as a NullPointerException on the first step of
     * transform.
     */
    BitsliceTransform(CipherState state) {
        this.state = state;
    }

    /**
     * Each step sees the latest value of every field it reads. A field read before its in-place
     * update in this pass yields the value left by the previous pass or by whoever set up the
     * state; a read after the update yields the new one. Swapping two steps that touch a common
     * field changes the result. Any field values produce a result; only a null state makes the
     * method throw.
     */
    @Override
    public final void transform(byte[] input, byte[] output) {

        // Worked lane example: with slice1 = 0b1100, slice0 = 0b1010 and slice2 = 0b0110 in the
        // low four bits, this XOR gives 0b0110. The AND-NOT that follows clears every bit that
        // slice2 sets, leaving 0b0000 before slice3 is XORed in.
        state.slice0 = state.slice1 ^ state.slice0;

        state.slice0 = state.slice0 & ~state.slice2;

        state.slice0 = state.slice3 ^ state.slice0;

        state.slice4 = state.slice0 ^ state.slice4;

        // x & ~y keeps the bits of x where y is 0, so slice5 survives only in lanes where the
        // freshly folded slice4 is clear; for slice5 = 0b1110 and slice4 = 0b0110 the result is
        // 0b1000.
        state.slice4 = state.slice5 & ~state.slice4;

        state.slice4 = state.slice6 ^ state.slice4;

        // slice7 absorbs the first chain here and, with slice8 and slice9, is the main operand of
        // the block that follows. Nothing reads its old value elsewhere in the pass, and it stays
        // unchanged until it is reused as scratch further down.
        state.slice7 = state.slice4 ^ state.slice7;

        // slice4's value from just above was needed only by the fold into slice7, so the field is
        // free to hold slice7 & ~slice8 from here on; several later gates read this value before
        // slice4 is replaced.
        state.slice4 = state.slice7 & ~state.slice8;

        state.slice6 = state.slice9 & state.slice4;

        state.slice5 = state.slice9 & ~state.slice7;

        state.slice0 = state.slice9 & state.slice7;

        state.slice3 = state.slice7 & state.slice8;

        // slice3 was just set to slice7 & slice8, so slice8 & ~slice3 reduces to slice8 & ~slice7.
        // With slice7 = 0b1100 and slice8 = 0b1010 that is 0b0010. The same value is formed again
        // into slice22 further down, since neither operand changes in between. slice1's entry
        // value was consumed by the very first step, so overwriting it loses nothing.
        state.slice1 = state.slice8 & ~state.slice3;

        state.slice10 = state.slice3 ^ state.slice10;

        state.slice0 = state.slice3 ^ state.slice0;

        // slice11 must capture slice12 & slice0 before the next step ORs slice12 into slice0; in
        // the other order slice11 would simply equal slice12 in every lane.
        state.slice11 = state.slice12 & state.slice0;

        state.slice0 = state.slice0 | state.slice12;

        state.slice13 = state.slice9 & state.slice3;

        state.slice13 = state.slice7 ^ state.slice13;

        state.slice13 = state.slice13 | state.slice12;

        // Another in-place fold: slice14's incoming value is mixed with slice3 and read by three
        // gates before the field is rebuilt from slice7 | slice8 below.
        state.slice14 = state.slice3 ^ state.slice14;

        state.slice15 = state.slice12 & state.slice14;

        state.slice15 = state.slice10 ^ state.slice15;

        state.slice16 = state.slice14 | state.slice12;

        state.slice16 = state.slice10 ^ state.slice16;

        state.slice17 = state.slice7 ^ state.slice17;

        state.slice17 = state.slice12 & state.slice17;

        state.slice17 = state.slice14 ^ state.slice17;

        // slice18 still holds its value from before this pass, because it is first written much
        // later. Every AND-NOT and OR with slice18 in this part therefore masks or forces lanes by
        // that entry value.
        state.slice17 = state.slice17 & ~state.slice18;

        state.slice14 = state.slice7 | state.slice8;

        state.slice10 = state.slice9 & ~state.slice14;

        state.slice10 = state.slice8 ^ state.slice10;

        state.slice10 = state.slice12 & state.slice10;

        state.slice19 = state.slice9 & state.slice14;

        state.slice19 = state.slice1 ^ state.slice19;

        state.slice20 = state.slice12 | state.slice19;

        state.slice20 = state.slice21 ^ state.slice20;

        state.slice10 = state.slice19 ^ state.slice10;

        state.slice10 = state.slice10 & ~state.slice18;

        // Repeats the slice9 & slice14 formed a few steps earlier, because slice19 was overwritten
        // in between. It has to run before the next step, which narrows slice14 to (slice7 |
        // slice8) & ~slice8, that is slice7 & ~slice8, the same value slice4 already holds.
        state.slice19 = state.slice9 & state.slice14;

        state.slice14 = state.slice14 & ~state.slice8;

        state.slice19 = state.slice14 ^ state.slice19;

        state.slice19 = state.slice12 | state.slice19;

        state.slice21 = state.slice9 & ~state.slice14;

        state.slice21 = state.slice4 ^ state.slice21;

        state.slice21 = state.slice21 & ~state.slice12;

        state.slice22 = state.slice8 & ~state.slice7;

        // slice23 folds in slice22, which is slice8 & ~slice7, and is then read through AND-NOT
        // with slice12 into slice24 and into slice20 before it feeds the slice19 chain.
        state.slice23 = state.slice22 ^ state.slice23;

        state.slice24 = state.slice23 & ~state.slice12;

        state.slice24 = state.slice5 ^ state.slice24;

        // OR with slice18 sets a lane to 1 wherever slice18 is 1, whatever slice24 held; it is the
        // counterpart of the AND-NOT masks with slice18, which force such lanes to 0.
        state.slice24 = state.slice18 | state.slice24;

        state.slice24 = state.slice20 ^ state.slice24;

        state.slice20 = state.slice23 & ~state.slice12;

        state.slice20 = state.slice7 ^ state.slice20;

        state.slice20 = state.slice18 | state.slice20;

        state.slice5 = state.slice9 & state.slice22;

        state.slice5 = state.slice14 ^ state.slice5;

        state.slice21 = state.slice5 ^ state.slice21;

        state.slice21 = state.slice18 | state.slice21;

        // slice14 is rebuilt as slice7 ^ slice8. slice9 & ~slice14 is then formed three separate
        // times below, into slice13, slice19 and slice49. Each holder is rewritten on its next
        // step, and neither operand changes in between, so all three start equal.
        state.slice14 = state.slice7 ^ state.slice8;

        state.slice6 = state.slice14 ^ state.slice6;

        state.slice13 = state.slice6 ^ state.slice13;

        state.slice17 = state.slice13 ^ state.slice17;

        state.slice13 = state.slice9 & ~state.slice14;

        state.slice13 = state.slice1 ^ state.slice13;

        state.slice19 = state.slice13 ^ state.slice19;

        state.slice21 = state.slice19 ^ state.slice21;

        state.slice19 = state.slice9 & ~state.slice14;

        state.slice19 = state.slice4 ^ state.slice19;

        state.slice19 = state.slice12 & state.slice19;

        state.slice19 = state.slice23 ^ state.slice19;

        state.slice19 = state.slice19 & ~state.slice18;

        state.slice19 = state.slice15 ^ state.slice19;

        // slice25 still carries its entry value here and in the other gates of this part; it is
        // folded in place only much later, after which its new value drives a separate block.
        state.slice19 = state.slice25 & ~state.slice19;

        state.slice15 = state.slice9 & state.slice14;

        state.slice15 = state.slice4 ^ state.slice15;

        state.slice15 = state.slice15 & ~state.slice12;

        state.slice15 = state.slice3 ^ state.slice15;

        state.slice15 = state.slice15 & ~state.slice18;

        state.slice15 = state.slice16 ^ state.slice15;

        state.slice15 = state.slice15 & state.slice25;

        state.slice15 = state.slice21 ^ state.slice15;

        // slice26 is folded in place and then gates several chains below. Every read of slice26
        // from here up to its final XOR-and-NOT update sees this value.
        state.slice26 = state.slice15 ^ state.slice26;

        // This chain shape recurs for slice37, slice42 and slice48. A field is gated with slice26
        // and a partner field is XORed in, the result goes through an AND-NOT into slice33, and a
        // further XOR produces a running value that is folded into slice39, slice46 or slice50.
        // slice33 keeps its entry value for all of these, since it is rewritten only much later.
        state.slice27 = state.slice27 & state.slice26;

        state.slice27 = state.slice28 ^ state.slice27;

        // slice28 is overwritten only after the step above has consumed its entry value. Likewise
        // slice29 is read here and in the OR below before it is rebuilt from slice35.
        state.slice28 = state.slice26 & state.slice29;

        state.slice28 = state.slice30 ^ state.slice28;

        state.slice31 = state.slice26 & state.slice31;

        state.slice31 = state.slice32 ^ state.slice31;

        state.slice31 = state.slice33 & state.slice31;

        state.slice34 = state.slice26 | state.slice34;

        state.slice34 = state.slice29 ^ state.slice34;

        state.slice31 = state.slice34 ^ state.slice31;

        // slice9 is still its entry value at this XOR, because slice9 is first rewritten well
        // after this point.
        state.slice31 = state.slice31 ^ state.slice9;

        // From slice31 and slice35 this run forms the AND (slice34), both AND-NOTs (slice29,
        // slice32, slice16), the XOR (slice15) and the OR (slice21). slice29 = slice35 & ~slice34
        // reduces to slice35 & ~slice31, the same as slice16. For slice31 = 0b1100 and slice35 =
        // 0b1010 these are 0b1000, 0b0010, 0b0100, 0b0010, 0b0110 and 0b1110.
        state.slice34 = state.slice31 & state.slice35;

        state.slice29 = state.slice35 & ~state.slice34;

        state.slice32 = state.slice31 & ~state.slice35;

        state.slice30 = state.slice36 & state.slice31;

        state.slice15 = state.slice31 ^ state.slice35;

        state.slice21 = state.slice35 | state.slice31;

        state.slice16 = state.slice35 & ~state.slice31;

        state.slice37 = state.slice26 & ~state.slice37;

        state.slice37 = state.slice38 ^ state.slice37;

        state.slice37 = state.slice33 & ~state.slice37;

        state.slice37 = state.slice27 ^ state.slice37;

        state.slice39 = state.slice37 ^ state.slice39;

        state.slice37 = state.slice39 | state.slice40;

        state.slice37 = state.slice40 ^ state.slice37;

        state.slice37 = state.slice37 & ~state.slice41;

        // slice27's chain value was consumed by the XOR into slice37 above, so the field is reused
        // to hold the complement of the just-updated slice39.
        state.slice27 = ~state.slice39;

        state.slice38 = state.slice40 & ~state.slice39;

        state.slice38 = state.slice41 | state.slice38;

        state.slice4 = state.slice40 ^ state.slice39;

        state.slice23 = state.slice4 & state.slice41;

        state.slice13 = state.slice39 | state.slice40;

        state.slice42 = state.slice42 & state.slice26;

        state.slice42 = state.slice43 ^ state.slice42;

        state.slice42 = state.slice33 & ~state.slice42;

        state.slice44 = state.slice26 & ~state.slice44;

        state.slice44 = state.slice45 ^ state.slice44;

        state.slice42 = state.slice44 ^ state.slice42;

        state.slice46 = state.slice42 ^ state.slice46;

        state.slice42 = state.slice46 & ~state.slice47;

        state.slice44 = state.slice46 & ~state.slice47;

        state.slice48 = state.slice48 & state.slice26;

        state.slice48 = state.slice49 ^ state.slice48;

        state.slice48 = state.slice33 & ~state.slice48;

        state.slice48 = state.slice28 ^ state.slice48;

        state.slice50 = state.slice48 ^ state.slice50;

        state.slice48 = state.slice51 & ~state.slice50;

        // slice28's earlier value was consumed by the slice48 chain, so the field now holds the
        // complement of the freshly folded slice50.
        state.slice28 = ~state.slice50;

        state.slice49 = state.slice9 & ~state.slice14;

        state.slice49 = state.slice8 ^ state.slice49;

        state.slice49 = state.slice49 | state.slice12;

        state.slice49 = state.slice5 ^ state.slice49;

        state.slice10 = state.slice49 ^ state.slice10;

        state.slice19 = state.slice10 ^ state.slice19;

        // slice2 is folded in place. Its entry value was read only by the second step of the pass,
        // and every gate with slice2 up to its second in-place update near the end sees this new
        // value.
        state.slice2 = state.slice19 ^ state.slice2;

        // Fields are gated by slice2 in two ways. x & ~slice2 passes x where slice2 is 0 and gives
        // 0 where it is 1, while slice2 | x passes x where slice2 is 0 and gives 1 where it is 1.
        // For slice2 = 0b0011 and x = 0b0101 these give 0b0100 and 0b0111. slice56 and slice58,
        // both still at their entry values, then mask or force the results.
        state.slice52 = state.slice52 & ~state.slice2;

        state.slice52 = state.slice53 ^ state.slice52;

        state.slice53 = state.slice2 | state.slice54;

        state.slice53 = state.slice55 ^ state.slice53;

        state.slice53 = state.slice56 & ~state.slice53;

        state.slice53 = state.slice57 ^ state.slice53;

        state.slice53 = state.slice53 | state.slice58;

        state.slice59 = state.slice59 & ~state.slice2;

        state.slice59 = state.slice60 ^ state.slice59;

        state.slice59 = state.slice56 & ~state.slice59;

        state.slice61 = state.slice2 & ~state.slice61;

        state.slice61 = state.slice62 ^ state.slice61;

        state.slice60 = state.slice54 & ~state.slice2;

        state.slice60 = state.slice62 ^ state.slice60;

        state.slice63 = state.slice2 | state.slice63;

        state.slice63 = state.slice64 ^ state.slice63;

        state.slice63 = state.slice56 & ~state.slice63;

        state.slice63 = state.slice61 ^ state.slice63;

        state.slice65 = state.slice2 | state.slice65;

        state.slice65 = state.slice66 ^ state.slice65;

        state.slice65 = state.slice65 & state.slice56;

        state.slice65 = state.slice60 ^ state.slice65;

        state.slice65 = state.slice65 | state.slice58;

        state.slice65 = state.slice63 ^ state.slice65;

        // slice67 is folded in place and then combined with slice31, slice35 and the helpers built
        // from them above (slice34, slice21, slice16, slice32), with slice36 masking many of the
        // results.
        state.slice67 = state.slice65 ^ state.slice67;

        // slice67 & ~slice31 is built here into slice65 and again just below into slice63. Each
        // holder is changed right after, and neither operand is written in between.
        state.slice65 = state.slice67 & ~state.slice31;

        state.slice65 = state.slice16 ^ state.slice65;

        state.slice65 = state.slice36 & state.slice65;

        state.slice63 = state.slice67 & ~state.slice31;

        state.slice63 = state.slice31 ^ state.slice63;

        state.slice65 = state.slice63 ^ state.slice65;

        state.slice60 = state.slice67 & state.slice34;

        state.slice60 = state.slice15 ^ state.slice60;

        state.slice30 = state.slice60 ^ state.slice30;

        state.slice66 = state.slice67 & ~state.slice34;

        state.slice61 = state.slice66 & ~state.slice36;

        state.slice61 = state.slice60 ^ state.slice61;

        state.slice66 = state.slice36 | state.slice66;

        state.slice66 = state.slice63 ^ state.slice66;

        state.slice63 = state.slice67 & ~state.slice21;

        state.slice63 = state.slice21 ^ state.slice63;

        state.slice63 = state.slice63 | state.slice36;

        state.slice60 = state.slice67 & state.slice21;

        state.slice60 = state.slice32 ^ state.slice60;

        state.slice64 = state.slice67 & state.slice31;

        state.slice64 = state.slice15 ^ state.slice64;

        state.slice15 = state.slice67 & ~state.slice35;

        state.slice15 = state.slice35 ^ state.slice15;

        state.slice62 = state.slice67 & ~state.slice35;

        state.slice62 = state.slice62 & ~state.slice36;

        state.slice62 = state.slice15 ^ state.slice62;

        state.slice15 = state.slice67 & state.slice34;

        state.slice57 = state.slice67 & state.slice16;

        state.slice57 = state.slice35 ^ state.slice57;

        state.slice55 = state.slice67 & ~state.slice34;

        state.slice55 = state.slice16 ^ state.slice55;

        state.slice19 = state.slice67 & state.slice32;

        state.slice10 = state.slice67 & state.slice35;

        state.slice10 = state.slice32 ^ state.slice10;

        state.slice10 = state.slice10 & ~state.slice36;

        state.slice10 = state.slice64 ^ state.slice10;

        // slice64 becomes the three-way XOR slice31 ^ slice67 ^ slice36. Its earlier value was
        // already folded into slice10 just above, so nothing is lost.
        state.slice64 = state.slice31 ^ state.slice67;

        state.slice64 = state.slice64 ^ state.slice36;

        // slice29 still holds slice35 & ~slice31. After the XOR with slice67 and the AND-NOT into
        // slice36, it is folded with slice15, which at this point is slice67 & slice34.
        state.slice29 = state.slice29 ^ state.slice67;

        state.slice29 = state.slice36 & ~state.slice29;

        state.slice29 = state.slice15 ^ state.slice29;

        state.slice21 = state.slice67 & ~state.slice21;

        state.slice21 = state.slice36 | state.slice21;

        state.slice21 = state.slice57 ^ state.slice21;

        state.slice34 = state.slice67 & state.slice34;

        state.slice34 = state.slice35 ^ state.slice34;

        state.slice34 = state.slice36 & state.slice34;

        state.slice34 = state.slice15 ^ state.slice34;

        // slice54 was read twice above under its entry value. Here slice2 is folded into it, the
        // result is merged straight into slice59, and then slice54 is reused.
        state.slice54 = state.slice54 ^ state.slice2;

        state.slice59 = state.slice54 ^ state.slice59;

        state.slice54 = state.slice2 | state.slice68;

        state.slice54 = state.slice69 ^ state.slice54;

        state.slice70 = state.slice54 ^ state.slice70;

        state.slice70 = state.slice70 & ~state.slice58;

        state.slice54 = state.slice71 & ~state.slice2;

        state.slice54 = state.slice72 ^ state.slice54;

        // slice8 is folded in place after the first block used its entry value, and slice54 now
        // takes the complement of the new slice8.
        state.slice8 = state.slice54 ^ state.slice8;

        state.slice54 = ~state.slice8;

        state.slice69 = state.slice73 & state.slice2;

        state.slice69 = state.slice74 ^ state.slice69;

        state.slice75 = state.slice69 ^ state.slice75;

        // From slice75 and slice51 this run forms both AND-NOTs, the AND, XOR, OR and NOT. slice49
        // = slice51 & ~(slice75 & slice51) reduces to slice51 & ~slice75, like slice57. slice6 =
        // (slice75 | slice51) & ~slice51 reduces to slice75 & ~slice51, like slice69. With slice75
        // = 0b1100 and slice51 = 0b1010: slice69 = 0b0100, slice57 = 0b0010, slice32 = 0b1000,
        // slice5 = 0b0110 and slice1 = 0b1110.
        state.slice69 = state.slice75 & ~state.slice51;

        state.slice57 = state.slice51 & ~state.slice75;

        state.slice32 = state.slice75 & state.slice51;

        state.slice49 = state.slice51 & ~state.slice32;

        state.slice5 = state.slice75 ^ state.slice51;

        state.slice45 = state.slice5 & state.slice50;

        state.slice43 = ~state.slice75;

        state.slice1 = state.slice75 | state.slice51;

        state.slice6 = state.slice1 & ~state.slice51;

        state.slice76 = state.slice2 | state.slice76;

        state.slice76 = state.slice77 ^ state.slice76;

        state.slice76 = state.slice76 & state.slice56;

        state.slice71 = state.slice2 & ~state.slice71;

        state.slice71 = state.slice72 ^ state.slice71;

        state.slice78 = state.slice71 ^ state.slice78;

        state.slice71 = state.slice78 & state.slice47;

        state.slice72 = state.slice78 & ~state.slice46;

        state.slice79 = state.slice2 | state.slice79;

        state.slice79 = state.slice80 ^ state.slice79;

        state.slice81 = state.slice79 ^ state.slice81;

        state.slice70 = state.slice81 ^ state.slice70;

        state.slice82 = state.slice70 ^ state.slice82;

        state.slice83 = state.slice83 & state.slice2;

        state.slice83 = state.slice68 ^ state.slice83;

        state.slice83 = state.slice56 & ~state.slice83;

        state.slice83 = state.slice52 ^ state.slice83;

        state.slice83 = state.slice83 & ~state.slice58;

        state.slice83 = state.slice59 ^ state.slice83;

        state.slice84 = state.slice83 ^ state.slice84;

        state.slice83 = state.slice84 & state.slice39;

        state.slice80 = state.slice80 & ~state.slice2;

        state.slice80 = state.slice85 ^ state.slice80;

        state.slice76 = state.slice80 ^ state.slice76;

        state.slice53 = state.slice76 ^ state.slice53;

        // slice7 still has the value it took in the first block; it is rewritten a little further
        // down.
        state.slice53 = state.slice53 ^ state.slice7;

        state.slice76 = state.slice53 | state.slice41;

        state.slice80 = state.slice53 & state.slice41;

        state.slice85 = ~state.slice53;

        state.slice73 = state.slice2 | state.slice73;

        state.slice73 = state.slice74 ^ state.slice73;

        state.slice86 = state.slice73 ^ state.slice86;

        state.slice73 = ~state.slice86;

        state.slice14 = state.slice9 & state.slice14;

        state.slice14 = state.slice22 ^ state.slice14;

        state.slice14 = state.slice12 & state.slice14;

        // slice7 is reused only after its last read in the XOR into slice53. From here it holds
        // (slice9 & ~old slice7) ^ slice3, where slice3 is still slice7 & slice8 from the first
        // block.
        state.slice7 = state.slice9 & ~state.slice7;

        state.slice7 = state.slice3 ^ state.slice7;

        state.slice14 = state.slice7 ^ state.slice14;

        state.slice14 = state.slice18 | state.slice14;

        state.slice11 = state.slice7 ^ state.slice11;

        state.slice14 = state.slice11 ^ state.slice14;

        state.slice14 = state.slice25 & ~state.slice14;

        state.slice14 = state.slice17 ^ state.slice14;

        // slice87 is folded in place and, with slice88, slice89 and slice90, drives the next
        // block; slice88 and slice90 keep their entry values throughout it.
        state.slice87 = state.slice14 ^ state.slice87;

        state.slice14 = state.slice87 | state.slice88;

        state.slice17 = state.slice89 | state.slice14;

        state.slice17 = state.slice87 ^ state.slice17;

        state.slice11 = state.slice14 & state.slice90;

        state.slice14 = state.slice90 & ~state.slice14;

        state.slice14 = state.slice17 ^ state.slice14;

        state.slice17 = state.slice88 & ~state.slice87;

        // slice3 = slice88 & ~(slice88 & ~slice87) reduces to slice88 & slice87, the same value
        // slice14 takes later from that AND. slice3 is free here because nothing read it since the
        // slice7 rebuild.
        state.slice3 = state.slice88 & ~state.slice17;

        state.slice91 = state.slice17 ^ state.slice91;

        state.slice91 = state.slice91 & ~state.slice90;

        state.slice91 = state.slice92 ^ state.slice91;

        state.slice93 = state.slice17 ^ state.slice93;

        // First rewrite of slice9. Its entry value fed the gates of the first block, the XOR into
        // slice31 and the slice14 product just above, and is not read again.
        state.slice9 = state.slice87 & ~state.slice88;

        state.slice12 = state.slice90 & ~state.slice9;

        state.slice12 = state.slice93 ^ state.slice12;

        state.slice94 = state.slice12 ^ state.slice94;

        state.slice95 = state.slice9 ^ state.slice95;

        state.slice95 = state.slice90 & ~state.slice95;

        state.slice95 = state.slice3 ^ state.slice95;

        state.slice95 = state.slice96 & ~state.slice95;

        // slice88 | (slice87 & ~slice88) reduces to slice88 | slice87; for slice87 = 0b1100 and
        // slice88 = 0b1010 both forms give 0b1110. The previous slice3 was consumed by the slice95
        // chain just above.
        state.slice3 = state.slice88 | state.slice9;

        state.slice12 = state.slice87 ^ state.slice88;

        state.slice93 = state.slice12 & ~state.slice89;

        state.slice93 = state.slice12 ^ state.slice93;

        state.slice93 = state.slice93 & state.slice90;

        state.slice93 = state.slice92 ^ state.slice93;

        state.slice93 = state.slice96 & ~state.slice93;

        state.slice93 = state.slice14 ^ state.slice93;

        state.slice93 = state.slice97 | state.slice93;

        state.slice98 = state.slice12 ^ state.slice98;

        state.slice14 = state.slice98 & ~state.slice90;

        state.slice14 = state.slice98 ^ state.slice14;

        state.slice92 = state.slice98 & state.slice90;

        state.slice98 = state.slice90 & ~state.slice98;

        state.slice98 = state.slice17 ^ state.slice98;

        state.slice17 = state.slice89 | state.slice12;

        state.slice17 = state.slice9 ^ state.slice17;

        state.slice17 = state.slice90 & ~state.slice17;

        state.slice9 = state.slice12 ^ state.slice89;

        state.slice11 = state.slice9 ^ state.slice11;

        state.slice95 = state.slice11 ^ state.slice95;

        state.slice93 = state.slice95 ^ state.slice93;

        // slice99 is folded in place. The following steps pair it with slice75, slice51, slice84
        // and the helpers derived from them, with slice50 masking many results.
        state.slice99 = state.slice93 ^ state.slice99;

        state.slice93 = state.slice84 & ~state.slice99;

        state.slice11 = state.slice99 & state.slice1;

        state.slice9 = state.slice99 & state.slice69;

        state.slice9 = state.slice6 ^ state.slice9;

        state.slice22 = state.slice99 & state.slice75;

        state.slice22 = state.slice5 ^ state.slice22;

        state.slice22 = state.slice22 & state.slice50;

        state.slice74 = state.slice99 ^ state.slice84;

        state.slice59 = state.slice99 & state.slice51;

        state.slice59 = state.slice75 ^ state.slice59;

        state.slice52 = state.slice59 & ~state.slice50;

        // slice99 & ~slice75 is built here, again into slice79 and again into slice59 below.
        // Neither operand is written in between, so all three start equal.
        state.slice68 = state.slice99 & ~state.slice75;

        state.slice68 = state.slice69 ^ state.slice68;

        state.slice68 = state.slice68 & ~state.slice50;

        state.slice6 = state.slice99 & ~state.slice6;

        state.slice6 = state.slice57 ^ state.slice6;

        state.slice6 = state.slice6 & ~state.slice50;

        state.slice69 = state.slice99 & ~state.slice32;

        state.slice69 = state.slice1 ^ state.slice69;

        state.slice70 = state.slice99 & state.slice51;

        state.slice52 = state.slice70 ^ state.slice52;

        state.slice70 = state.slice99 & ~state.slice49;

        state.slice70 = state.slice5 ^ state.slice70;

        state.slice81 = state.slice50 | state.slice70;

        state.slice79 = state.slice99 & ~state.slice75;

        state.slice79 = state.slice51 ^ state.slice79;

        // slice77 and slice79 receive the same value here and on the next step. They must stay two
        // fields because later steps fold slice11 into one and slice59 into the other.
        state.slice77 = state.slice50 | state.slice79;

        state.slice79 = state.slice50 | state.slice79;

        state.slice57 = state.slice99 & state.slice57;

        state.slice57 = state.slice50 | state.slice57;

        // From slice99 and slice84: slice100 is the AND, and slice101 = slice84 & ~slice100
        // reduces to slice84 & ~slice99. slice104 is the OR, and slice105 = slice104 & ~slice84
        // reduces to slice99 & ~slice84, the same as slice106. For slice99 = 0b1100 and slice84 =
        // 0b1010 these are 0b1000, 0b0010, 0b1110, 0b0100 and 0b0100.
        state.slice100 = state.slice99 & state.slice84;

        state.slice101 = state.slice84 & ~state.slice100;

        state.slice102 = state.slice103 & state.slice100;

        state.slice104 = state.slice99 | state.slice84;

        state.slice105 = state.slice104 & ~state.slice84;

        state.slice106 = state.slice99 & ~state.slice84;

        // slice107 and slice108 start from the same slice103 & slice106; they diverge when
        // slice143 is folded into one and slice93 into the other.
        state.slice107 = state.slice103 & state.slice106;

        state.slice108 = state.slice103 & state.slice106;

        state.slice109 = state.slice99 & ~state.slice49;

        state.slice109 = state.slice1 ^ state.slice109;

        state.slice57 = state.slice109 ^ state.slice57;

        state.slice81 = state.slice109 ^ state.slice81;

        state.slice109 = state.slice99 & ~state.slice1;

        state.slice109 = state.slice1 ^ state.slice109;

        state.slice109 = state.slice50 | state.slice109;

        state.slice109 = state.slice11 ^ state.slice109;

        state.slice11 = state.slice99 & ~state.slice49;

        state.slice110 = state.slice50 | state.slice11;

        state.slice110 = state.slice70 ^ state.slice110;

        state.slice77 = state.slice11 ^ state.slice77;

        state.slice11 = state.slice99 & ~state.slice5;

        state.slice70 = state.slice11 & ~state.slice50;

        state.slice70 = state.slice69 ^ state.slice70;

        state.slice45 = state.slice11 ^ state.slice45;

        state.slice11 = state.slice99 & ~state.slice51;

        state.slice11 = state.slice51 ^ state.slice11;

        state.slice11 = state.slice11 & ~state.slice50;

        state.slice11 = state.slice59 ^ state.slice11;

        state.slice59 = state.slice99 & ~state.slice75;

        state.slice59 = state.slice5 ^ state.slice59;

        state.slice79 = state.slice59 ^ state.slice79;

        // slice50 is rewritten only now, after the many masks above that used its folded value;
        // from here it carries (slice59 & ~slice50) ^ slice9.
        state.slice50 = state.slice59 & ~state.slice50;

        state.slice50 = state.slice9 ^ state.slice50;

        state.slice6 = state.slice59 ^ state.slice6;

        state.slice1 = state.slice99 & state.slice1;

        state.slice1 = state.slice32 ^ state.slice1;

        state.slice48 = state.slice1 ^ state.slice48;

        state.slice1 = state.slice87 & ~state.slice89;

        state.slice32 = state.slice1 & state.slice90;

        state.slice32 = state.slice96 & state.slice32;

        state.slice32 = state.slice14 ^ state.slice32;

        state.slice32 = state.slice97 | state.slice32;

        state.slice14 = state.slice87 & state.slice88;

        state.slice111 = state.slice14 ^ state.slice111;

        state.slice111 = state.slice111 & state.slice90;

        state.slice14 = state.slice87 & ~state.slice89;

        state.slice14 = state.slice12 ^ state.slice14;

        state.slice17 = state.slice14 ^ state.slice17;

        state.slice17 = state.slice96 & ~state.slice17;

        state.slice17 = state.slice98 ^ state.slice17;

        state.slice17 = state.slice97 & state.slice17;

        state.slice17 = state.slice95 ^ state.slice17;

        // slice18 is folded in place: gates before this point saw its entry value and gates after
        // it see the new one. Below, slice59 = slice18 & ~(slice18 & ~slice41) reduces to slice18
        // & slice41, the same as slice95. slice14 = slice18 | (slice41 & ~slice18) reduces to
        // slice18 | slice41 before slice53 masks it.
        state.slice18 = state.slice17 ^ state.slice18;

        state.slice17 = state.slice41 ^ state.slice18;

        state.slice95 = state.slice41 & state.slice18;

        state.slice98 = state.slice41 & ~state.slice18;

        state.slice14 = state.slice18 | state.slice98;

        state.slice14 = state.slice14 & ~state.slice53;

        state.slice12 = state.slice18 & ~state.slice41;

        state.slice59 = state.slice18 & ~state.slice12;

        state.slice9 = state.slice59 & ~state.slice53;

        state.slice5 = state.slice53 | state.slice59;

        state.slice69 = state.slice41 | state.slice18;

        state.slice112 = ~state.slice18;

        state.slice113 = state.slice89 | state.slice87;

        state.slice113 = state.slice3 ^ state.slice113;

        state.slice3 = state.slice90 | state.slice113;

        state.slice3 = state.slice1 ^ state.slice3;

        state.slice3 = state.slice96 & state.slice3;

        state.slice3 = state.slice91 ^ state.slice3;

        state.slice32 = state.slice3 ^ state.slice32;

        // slice114 is folded in place and slice32 is reused for its complement; the later AND-NOT
        // and OR gates with slice114 see this updated value.
        state.slice114 = state.slice32 ^ state.slice114;

        state.slice32 = ~state.slice114;

        state.slice111 = state.slice113 ^ state.slice111;

        state.slice111 = state.slice96 & state.slice111;

        state.slice92 = state.slice113 ^ state.slice92;

        state.slice111 = state.slice92 ^ state.slice111;

        state.slice111 = state.slice111 & ~state.slice97;

        state.slice111 = state.slice94 ^ state.slice111;

        // slice115 is folded in place. slice3 = (slice115 & ~slice82) | slice82 reduces to
        // slice115 | slice82. With slice115 = 0b1100 and slice82 = 0b1010 that is 0b1110, while
        // slice92 is the XOR 0b0110 and slice1 the AND 0b1000.
        state.slice115 = state.slice111 ^ state.slice115;

        state.slice111 = state.slice82 & ~state.slice115;

        state.slice94 = state.slice111 & ~state.slice47;

        state.slice92 = state.slice115 ^ state.slice82;

        state.slice113 = state.slice115 & ~state.slice82;

        state.slice3 = state.slice113 | state.slice82;

        state.slice91 = ~state.slice115;

        state.slice1 = state.slice82 & state.slice115;

        // slice0 last held slice0 | slice12 from the first block. Folding the rebuilt slice7 into
        // it starts the chain that ends in the update of slice116.
        state.slice0 = state.slice7 ^ state.slice0;

        state.slice20 = state.slice0 ^ state.slice20;

        state.slice20 = state.slice25 & state.slice20;

        state.slice20 = state.slice24 ^ state.slice20;

        // slice116 is folded in place and gates most steps until its last read, where it is XORed
        // into slice76; only after that is the field reused.
        state.slice116 = state.slice20 ^ state.slice116;

        state.slice20 = state.slice116 & ~state.slice117;

        state.slice20 = state.slice118 ^ state.slice20;

        state.slice24 = state.slice116 & ~state.slice119;

        state.slice24 = state.slice120 ^ state.slice24;

        state.slice24 = state.slice24 & ~state.slice121;

        state.slice24 = state.slice122 ^ state.slice24;

        state.slice0 = state.slice116 & ~state.slice119;

        state.slice0 = state.slice119 ^ state.slice0;

        state.slice0 = state.slice123 | state.slice0;

        state.slice7 = state.slice116 & state.slice118;

        state.slice7 = state.slice119 ^ state.slice7;

        state.slice124 = state.slice116 & state.slice125;

        state.slice124 = state.slice126 ^ state.slice124;

        state.slice127 = state.slice124 ^ state.slice127;

        state.slice124 = state.slice116 & ~state.slice118;

        state.slice124 = state.slice120 ^ state.slice124;

        state.slice128 = state.slice116 & state.slice125;

        state.slice0 = state.slice128 ^ state.slice0;

        state.slice0 = state.slice129 & state.slice0;

        state.slice128 = state.slice116 & ~state.slice130;

        state.slice128 = state.slice121 | state.slice128;

        state.slice128 = state.slice7 ^ state.slice128;

        state.slice7 = state.slice116 & ~state.slice117;

        state.slice7 = state.slice126 ^ state.slice7;

        state.slice131 = state.slice116 & state.slice125;

        state.slice131 = state.slice117 ^ state.slice131;

        state.slice131 = state.slice123 | state.slice131;

        // This is the gate-then-XOR shape of the slice2 block, keyed on slice116. slice132 is
        // gated, merged with slice133 and folded into slice134, which with slice40, slice39 and
        // slice41 feeds the run of combinations below.
        state.slice132 = state.slice116 & ~state.slice132;

        state.slice132 = state.slice133 ^ state.slice132;

        state.slice134 = state.slice132 ^ state.slice134;

        state.slice132 = state.slice134 & state.slice40;

        state.slice132 = state.slice132 & ~state.slice39;

        state.slice132 = state.slice40 ^ state.slice132;

        state.slice23 = state.slice132 ^ state.slice23;

        state.slice133 = state.slice40 & ~state.slice134;

        state.slice133 = state.slice133 & ~state.slice39;

        state.slice133 = state.slice40 ^ state.slice133;

        state.slice135 = state.slice134 & ~state.slice40;

        state.slice136 = state.slice135 & ~state.slice39;

        state.slice136 = state.slice135 ^ state.slice136;

        state.slice37 = state.slice136 ^ state.slice37;

        state.slice136 = state.slice39 | state.slice135;

        state.slice136 = state.slice40 ^ state.slice136;

        state.slice135 = state.slice39 | state.slice135;

        state.slice137 = state.slice134 | state.slice40;

        state.slice137 = state.slice137 ^ state.slice39;

        state.slice137 = state.slice137 & state.slice41;

        state.slice138 = state.slice134 & ~state.slice39;

        state.slice138 = state.slice40 ^ state.slice138;

        state.slice139 = state.slice41 | state.slice138;

        state.slice139 = state.slice132 ^ state.slice139;

        state.slice132 = state.slice138 & ~state.slice41;

        state.slice132 = state.slice40 ^ state.slice132;

        state.slice137 = state.slice138 ^ state.slice137;

        state.slice138 = ~state.slice134;

        state.slice140 = state.slice134 ^ state.slice40;

        state.slice13 = state.slice140 ^ state.slice13;

        state.slice141 = state.slice41 | state.slice13;

        state.slice141 = state.slice135 ^ state.slice141;

        state.slice13 = state.slice13 & ~state.slice41;

        state.slice135 = state.slice39 | state.slice140;

        state.slice135 = state.slice134 ^ state.slice135;

        state.slice142 = state.slice41 | state.slice135;

        state.slice142 = state.slice40 ^ state.slice142;

        state.slice135 = state.slice41 | state.slice135;

        state.slice135 = state.slice136 ^ state.slice135;

        state.slice136 = state.slice39 | state.slice140;

        state.slice136 = state.slice40 ^ state.slice136;

        // slice40 stops being an input here: (slice136 & ~slice41) ^ slice136 reduces to slice136
        // & slice41. For slice136 = 0b1100 and slice41 = 0b1010 both give 0b1000. The later gate
        // with slice180 reads this new value.
        state.slice40 = state.slice136 & ~state.slice41;

        state.slice40 = state.slice136 ^ state.slice40;

        state.slice136 = state.slice140 ^ state.slice39;

        state.slice38 = state.slice136 ^ state.slice38;

        state.slice136 = state.slice140 & ~state.slice39;

        state.slice136 = state.slice134 ^ state.slice136;

        state.slice13 = state.slice136 ^ state.slice13;

        state.slice140 = state.slice140 & state.slice41;

        state.slice140 = state.slice4 ^ state.slice140;

        state.slice134 = state.slice134 & ~state.slice41;

        state.slice134 = state.slice133 ^ state.slice134;

        state.slice143 = state.slice116 & ~state.slice143;

        state.slice143 = state.slice144 ^ state.slice143;

        // slice145 is folded in place and paired with slice84, slice39, slice103, slice86 and
        // slice147 through the block that follows, until its own last in-place step.
        state.slice145 = state.slice143 ^ state.slice145;

        state.slice143 = state.slice103 & state.slice145;

        state.slice143 = state.slice74 ^ state.slice143;

        state.slice144 = state.slice84 & state.slice145;

        state.slice105 = state.slice145 | state.slice105;

        state.slice105 = state.slice93 ^ state.slice105;

        state.slice133 = state.slice145 & ~state.slice39;

        state.slice4 = state.slice133 ^ state.slice84;

        state.slice136 = state.slice84 & state.slice133;

        state.slice136 = state.slice133 ^ state.slice136;

        state.slice136 = state.slice136 & state.slice86;

        state.slice133 = state.slice104 & ~state.slice145;

        state.slice133 = state.slice106 ^ state.slice133;

        state.slice146 = state.slice145 | state.slice101;

        state.slice146 = state.slice147 & ~state.slice146;

        state.slice100 = state.slice100 ^ state.slice145;

        state.slice102 = state.slice100 ^ state.slice102;

        state.slice102 = state.slice147 & ~state.slice102;

        state.slice102 = state.slice143 ^ state.slice102;

        state.slice143 = state.slice145 | state.slice104;

        state.slice143 = state.slice104 ^ state.slice143;

        state.slice107 = state.slice143 ^ state.slice107;

        state.slice107 = state.slice147 & state.slice107;

        // slice100, which held slice99 & slice84 with slice145 folded in, was last read by the
        // slice102 step above, so the field is reused for slice145 | slice39.
        state.slice100 = state.slice145 | state.slice39;

        state.slice148 = state.slice84 & ~state.slice100;

        state.slice148 = state.slice100 ^ state.slice148;

        state.slice148 = state.slice86 | state.slice148;

        state.slice136 = state.slice100 ^ state.slice136;

        state.slice149 = state.slice84 & state.slice100;

        state.slice150 = state.slice86 | state.slice100;

        state.slice151 = state.slice84 & state.slice100;

        state.slice151 = state.slice39 ^ state.slice151;

        state.slice148 = state.slice151 ^ state.slice148;

        state.slice148 = state.slice148 & ~state.slice114;

        state.slice100 = state.slice100 & ~state.slice39;

        state.slice151 = state.slice93 & ~state.slice145;

        state.slice151 = state.slice74 ^ state.slice151;

        state.slice152 = state.slice103 & ~state.slice151;

        state.slice153 = state.slice103 & state.slice151;

        state.slice154 = ~state.slice145;

        state.slice155 = state.slice145 | state.slice104;

        state.slice155 = state.slice101 ^ state.slice155;

        state.slice155 = state.slice103 & state.slice155;

        state.slice155 = state.slice105 ^ state.slice155;

        state.slice105 = state.slice145 | state.slice84;

        state.slice105 = state.slice104 ^ state.slice105;

        state.slice156 = state.slice103 & ~state.slice105;

        state.slice157 = state.slice39 & ~state.slice145;

        state.slice158 = state.slice84 & state.slice157;

        state.slice158 = state.slice158 & ~state.slice86;

        state.slice159 = state.slice86 | state.slice157;

        state.slice159 = state.slice4 ^ state.slice159;

        state.slice4 = state.slice84 & state.slice157;

        state.slice157 = state.slice157 & state.slice86;

        state.slice160 = state.slice106 & ~state.slice145;

        state.slice160 = state.slice147 & ~state.slice160;

        state.slice161 = state.slice145 ^ state.slice39;

        state.slice162 = state.slice161 & ~state.slice86;

        state.slice163 = state.slice84 & ~state.slice161;

        state.slice163 = state.slice39 ^ state.slice163;

        state.slice157 = state.slice163 ^ state.slice157;

        state.slice157 = state.slice114 | state.slice157;

        state.slice157 = state.slice136 ^ state.slice157;

        state.slice4 = state.slice161 ^ state.slice4;

        state.slice162 = state.slice4 ^ state.slice162;

        state.slice162 = state.slice162 & ~state.slice114;

        state.slice4 = state.slice104 & ~state.slice145;

        state.slice4 = state.slice74 ^ state.slice4;

        state.slice4 = state.slice103 & state.slice4;

        state.slice4 = state.slice151 ^ state.slice4;

        state.slice146 = state.slice4 ^ state.slice146;

        state.slice146 = state.slice75 | state.slice146;

        state.slice74 = state.slice74 & ~state.slice145;

        state.slice153 = state.slice74 ^ state.slice153;

        state.slice101 = state.slice145 | state.slice101;

        state.slice101 = state.slice84 ^ state.slice101;

        state.slice4 = state.slice101 | state.slice103;

        state.slice4 = state.slice151 ^ state.slice4;

        state.slice160 = state.slice4 ^ state.slice160;

        state.slice146 = state.slice160 ^ state.slice146;

        state.slice164 = state.slice146 ^ state.slice164;

        state.slice152 = state.slice101 ^ state.slice152;

        state.slice104 = state.slice104 & ~state.slice145;

        state.slice104 = state.slice84 ^ state.slice104;

        state.slice156 = state.slice104 ^ state.slice156;

        state.slice104 = state.slice104 & ~state.slice103;

        state.slice104 = state.slice105 ^ state.slice104;

        state.slice107 = state.slice104 ^ state.slice107;

        state.slice107 = state.slice75 | state.slice107;

        state.slice104 = state.slice145 & state.slice39;

        state.slice105 = state.slice86 | state.slice104;

        state.slice105 = state.slice83 ^ state.slice105;

        state.slice105 = state.slice114 | state.slice105;

        state.slice149 = state.slice104 ^ state.slice149;

        state.slice83 = state.slice84 & state.slice104;

        state.slice101 = state.slice114 | state.slice83;

        state.slice105 = state.slice83 ^ state.slice105;

        state.slice83 = state.slice84 & ~state.slice104;

        state.slice83 = state.slice145 ^ state.slice83;

        state.slice83 = state.slice83 & ~state.slice86;

        state.slice83 = state.slice149 ^ state.slice83;

        state.slice149 = state.slice84 & ~state.slice104;

        state.slice149 = state.slice86 | state.slice149;

        state.slice149 = state.slice161 ^ state.slice149;

        state.slice101 = state.slice149 ^ state.slice101;

        state.slice144 = state.slice104 ^ state.slice144;

        state.slice149 = state.slice84 & ~state.slice104;

        state.slice149 = state.slice39 ^ state.slice149;

        state.slice158 = state.slice149 ^ state.slice158;

        state.slice158 = state.slice158 & ~state.slice114;

        state.slice158 = state.slice159 ^ state.slice158;

        state.slice104 = state.slice39 & ~state.slice104;

        state.slice104 = state.slice84 & ~state.slice104;

        state.slice104 = state.slice100 ^ state.slice104;

        state.slice104 = state.slice86 & ~state.slice104;

        state.slice100 = state.slice84 & state.slice145;

        state.slice100 = state.slice145 ^ state.slice100;

        state.slice100 = state.slice100 & ~state.slice86;

        state.slice100 = state.slice144 ^ state.slice100;

        state.slice144 = state.slice84 & ~state.slice145;

        state.slice144 = state.slice84 ^ state.slice144;

        // slice39 is reused from here on; its folded value was last read by the slice104 and
        // slice149 steps just above.
        state.slice39 = state.slice144 & ~state.slice103;

        state.slice39 = state.slice143 ^ state.slice39;

        state.slice39 = state.slice147 & ~state.slice39;

        state.slice39 = state.slice155 ^ state.slice39;

        state.slice107 = state.slice39 ^ state.slice107;

        // slice119 still holds its entry value at this XOR; it is rebuilt only later, in the
        // slice116 gates.
        state.slice107 = state.slice107 ^ state.slice119;

        state.slice144 = state.slice103 & state.slice144;

        state.slice144 = state.slice133 ^ state.slice144;

        state.slice144 = state.slice147 & state.slice144;

        state.slice144 = state.slice156 ^ state.slice144;

        state.slice144 = state.slice144 & ~state.slice75;

        state.slice144 = state.slice102 ^ state.slice144;

        // Final write of slice165: an XOR and then a complement, so each lane ends as the inverse
        // of slice144 ^ old slice165. For slice144 = 0b0101 and slice165 = 0b0011 the XOR is
        // 0b0110, and the NOT then flips every bit of the word. The same XOR-then-NOT ending
        // closes slice171, slice173, slice166, slice33, slice58, slice135, slice105, slice76 and
        // slice26.
        state.slice165 = state.slice144 ^ state.slice165;

        state.slice165 = ~state.slice165;

        state.slice93 = state.slice93 & ~state.slice145;

        state.slice93 = state.slice99 ^ state.slice93;

        state.slice108 = state.slice93 ^ state.slice108;

        state.slice108 = state.slice147 & ~state.slice108;

        state.slice108 = state.slice152 ^ state.slice108;

        state.slice152 = state.slice84 & state.slice145;

        state.slice152 = state.slice161 ^ state.slice152;

        state.slice104 = state.slice152 ^ state.slice104;

        state.slice148 = state.slice104 ^ state.slice148;

        state.slice150 = state.slice152 ^ state.slice150;

        state.slice150 = state.slice150 & ~state.slice114;

        state.slice150 = state.slice100 ^ state.slice150;

        state.slice86 = state.slice152 & ~state.slice86;

        state.slice86 = state.slice163 ^ state.slice86;

        state.slice86 = state.slice114 | state.slice86;

        state.slice86 = state.slice83 ^ state.slice86;

        // Last in-place step on slice145 before it is folded into slice96; after that the field is
        // reused for a slice116-gated term.
        state.slice145 = state.slice106 ^ state.slice145;

        state.slice145 = state.slice103 & ~state.slice145;

        state.slice145 = state.slice74 ^ state.slice145;

        state.slice145 = state.slice147 & state.slice145;

        state.slice145 = state.slice153 ^ state.slice145;

        state.slice145 = state.slice75 | state.slice145;

        state.slice145 = state.slice108 ^ state.slice145;

        // slice96's entry value served every earlier gate that read it; this is its only write in
        // the pass.
        state.slice96 = state.slice145 ^ state.slice96;

        // slice118 is overwritten after the slice116 gates above that read its entry value; the
        // slice130 step near the end reads this new value.
        state.slice118 = state.slice116 & ~state.slice118;

        state.slice122 = state.slice116 & ~state.slice122;

        state.slice122 = state.slice166 ^ state.slice122;

        state.slice122 = state.slice123 | state.slice122;

        state.slice122 = state.slice124 ^ state.slice122;

        state.slice122 = state.slice129 & ~state.slice122;

        state.slice124 = state.slice116 & ~state.slice166;

        state.slice145 = state.slice124 & ~state.slice121;

        state.slice145 = state.slice116 ^ state.slice145;

        state.slice131 = state.slice145 ^ state.slice131;

        state.slice131 = state.slice129 & ~state.slice131;

        state.slice124 = state.slice121 | state.slice124;

        state.slice120 = state.slice116 & state.slice120;

        state.slice120 = state.slice119 ^ state.slice120;

        state.slice120 = state.slice120 & state.slice121;

        state.slice119 = state.slice116 & ~state.slice126;

        state.slice119 = state.slice166 ^ state.slice119;

        state.slice119 = state.slice121 | state.slice119;

        state.slice119 = state.slice20 ^ state.slice119;

        state.slice119 = state.slice123 | state.slice119;

        state.slice119 = state.slice128 ^ state.slice119;

        state.slice122 = state.slice119 ^ state.slice122;

        state.slice167 = state.slice122 ^ state.slice167;

        state.slice122 = ~state.slice167;

        state.slice126 = state.slice126 ^ state.slice116;

        state.slice124 = state.slice126 ^ state.slice124;

        state.slice168 = state.slice116 & ~state.slice168;

        state.slice168 = state.slice169 ^ state.slice168;

        // slice170 is folded in place and gates the helpers built around slice67 earlier. The
        // updated slice18 then chooses between pairs of the gated terms by AND and AND-NOT.
        state.slice170 = state.slice168 ^ state.slice170;

        state.slice19 = state.slice170 & ~state.slice19;

        state.slice19 = state.slice61 ^ state.slice19;

        state.slice30 = state.slice170 & ~state.slice30;

        state.slice30 = state.slice63 ^ state.slice30;

        state.slice30 = state.slice18 & state.slice30;

        state.slice65 = state.slice170 & state.slice65;

        state.slice65 = state.slice29 ^ state.slice65;

        state.slice30 = state.slice65 ^ state.slice30;

        state.slice171 = state.slice30 ^ state.slice171;

        state.slice171 = ~state.slice171;

        state.slice55 = state.slice170 & state.slice55;

        state.slice55 = state.slice21 ^ state.slice55;

        state.slice16 = state.slice170 & state.slice16;

        state.slice16 = state.slice66 ^ state.slice16;

        state.slice16 = state.slice18 & ~state.slice16;

        state.slice16 = state.slice19 ^ state.slice16;

        state.slice172 = state.slice16 ^ state.slice172;

        state.slice62 = state.slice170 & ~state.slice62;

        state.slice62 = state.slice64 ^ state.slice62;

        state.slice15 = state.slice170 & ~state.slice15;

        state.slice15 = state.slice34 ^ state.slice15;

        state.slice15 = state.slice15 & state.slice18;

        state.slice15 = state.slice62 ^ state.slice15;

        // slice90's entry value fed every gate in the slice87 block; this is its only write in the
        // pass.
        state.slice90 = state.slice15 ^ state.slice90;

        state.slice60 = state.slice170 & state.slice60;

        state.slice60 = state.slice10 ^ state.slice60;

        state.slice60 = state.slice18 & ~state.slice60;

        state.slice60 = state.slice55 ^ state.slice60;

        state.slice173 = state.slice60 ^ state.slice173;

        state.slice173 = ~state.slice173;

        state.slice174 = state.slice116 & state.slice174;

        state.slice174 = state.slice175 ^ state.slice174;

        // slice176 is folded in place and gates the helpers built around slice99, with slice167
        // (folded just above) masking or forcing lanes in the sums.
        state.slice176 = state.slice174 ^ state.slice176;

        state.slice109 = state.slice176 & ~state.slice109;

        state.slice109 = state.slice110 ^ state.slice109;

        state.slice45 = state.slice176 & state.slice45;

        state.slice45 = state.slice50 ^ state.slice45;

        state.slice45 = state.slice167 | state.slice45;

        state.slice77 = state.slice176 & ~state.slice77;

        state.slice77 = state.slice48 ^ state.slice77;

        state.slice77 = state.slice77 & ~state.slice167;

        state.slice81 = state.slice176 & ~state.slice81;

        state.slice81 = state.slice6 ^ state.slice81;

        state.slice45 = state.slice81 ^ state.slice45;

        // The slice116 gates further up read slice166 under its entry value; its final value is
        // the complement of slice45 ^ that entry value.
        state.slice166 = state.slice45 ^ state.slice166;

        state.slice166 = ~state.slice166;

        state.slice22 = state.slice176 & ~state.slice22;

        state.slice22 = state.slice11 ^ state.slice22;

        state.slice70 = state.slice176 & state.slice70;

        state.slice70 = state.slice49 ^ state.slice70;

        state.slice70 = state.slice167 | state.slice70;

        state.slice70 = state.slice109 ^ state.slice70;

        state.slice33 = state.slice70 ^ state.slice33;

        state.slice33 = ~state.slice33;

        state.slice68 = state.slice176 & ~state.slice68;

        state.slice68 = state.slice57 ^ state.slice68;

        state.slice77 = state.slice68 ^ state.slice77;

        state.slice177 = state.slice77 ^ state.slice177;

        state.slice52 = state.slice176 & state.slice52;

        state.slice52 = state.slice79 ^ state.slice52;

        state.slice52 = state.slice167 | state.slice52;

        state.slice52 = state.slice22 ^ state.slice52;

        state.slice178 = state.slice52 ^ state.slice178;

        state.slice52 = state.slice116 & ~state.slice117;

        state.slice52 = state.slice117 ^ state.slice52;

        state.slice179 = state.slice52 ^ state.slice179;

        state.slice179 = state.slice179 & ~state.slice123;

        state.slice179 = state.slice24 ^ state.slice179;

        state.slice179 = state.slice129 & ~state.slice179;

        state.slice120 = state.slice52 ^ state.slice120;

        state.slice120 = state.slice123 | state.slice120;

        state.slice120 = state.slice127 ^ state.slice120;

        state.slice179 = state.slice120 ^ state.slice179;

        // slice25 is folded in place, and every earlier read saw its entry value. The run below
        // pairs it with slice18, slice41, slice12 and slice98, with slice53 and slice8 masking and
        // slice31 gating the two sums that follow.
        state.slice25 = state.slice179 ^ state.slice25;

        state.slice179 = state.slice41 ^ state.slice25;

        state.slice120 = state.slice25 | state.slice69;

        state.slice120 = state.slice17 ^ state.slice120;

        state.slice120 = state.slice53 | state.slice120;

        state.slice127 = state.slice25 | state.slice18;

        state.slice127 = state.slice17 ^ state.slice127;

        state.slice9 = state.slice127 ^ state.slice9;

        state.slice127 = state.slice12 & ~state.slice25;

        state.slice14 = state.slice127 ^ state.slice14;

        state.slice14 = state.slice8 | state.slice14;

        state.slice24 = state.slice25 | state.slice12;

        state.slice24 = state.slice18 ^ state.slice24;

        state.slice117 = state.slice17 & ~state.slice25;

        state.slice69 = state.slice25 | state.slice69;

        state.slice69 = state.slice41 ^ state.slice69;

        state.slice22 = state.slice53 | state.slice69;

        state.slice76 = state.slice69 ^ state.slice76;

        state.slice76 = state.slice8 | state.slice76;

        state.slice167 = state.slice95 & ~state.slice25;

        state.slice167 = state.slice167 & ~state.slice53;

        state.slice167 = state.slice8 | state.slice167;

        state.slice79 = state.slice25 | state.slice18;

        state.slice79 = state.slice59 ^ state.slice79;

        state.slice59 = state.slice12 & ~state.slice25;

        state.slice59 = state.slice12 ^ state.slice59;

        state.slice59 = state.slice53 | state.slice59;

        state.slice77 = state.slice18 & ~state.slice25;

        state.slice59 = state.slice77 ^ state.slice59;

        state.slice77 = state.slice25 | state.slice18;

        state.slice77 = state.slice18 ^ state.slice77;

        state.slice77 = state.slice77 & ~state.slice53;

        state.slice77 = state.slice117 ^ state.slice77;

        state.slice117 = state.slice98 & ~state.slice25;

        state.slice117 = state.slice98 ^ state.slice117;

        state.slice68 = state.slice53 | state.slice117;

        state.slice68 = state.slice179 ^ state.slice68;

        state.slice179 = state.slice41 & ~state.slice25;

        state.slice179 = state.slice18 ^ state.slice179;

        state.slice120 = state.slice179 ^ state.slice120;

        state.slice167 = state.slice120 ^ state.slice167;

        state.slice179 = state.slice53 & state.slice179;

        state.slice179 = state.slice127 ^ state.slice179;

        state.slice76 = state.slice179 ^ state.slice76;

        state.slice76 = state.slice76 & ~state.slice31;

        // slice41 is read one last time as an input here. It then carries a temporary chain that
        // ends in the XOR into slice76, after which it is reused again for ~slice25.
        state.slice41 = state.slice25 | state.slice41;

        state.slice41 = state.slice12 ^ state.slice41;

        state.slice22 = state.slice41 ^ state.slice22;

        state.slice41 = state.slice25 | state.slice12;

        state.slice41 = state.slice41 & ~state.slice53;

        state.slice41 = state.slice69 ^ state.slice41;

        state.slice41 = state.slice8 | state.slice41;

        state.slice41 = state.slice77 ^ state.slice41;

        state.slice76 = state.slice41 ^ state.slice76;

        // slice116 here is still the value folded in right after the slice0 chain, since the field
        // is not reused until the slice185 block.
        state.slice76 = state.slice76 ^ state.slice116;

        state.slice76 = ~state.slice76;

        state.slice41 = ~state.slice25;

        state.slice77 = state.slice12 & ~state.slice25;

        state.slice77 = state.slice95 ^ state.slice77;

        state.slice95 = state.slice53 | state.slice77;

        state.slice95 = state.slice117 ^ state.slice95;

        state.slice95 = state.slice95 & ~state.slice8;

        state.slice95 = state.slice9 ^ state.slice95;

        state.slice77 = state.slice77 & ~state.slice53;

        state.slice77 = state.slice79 ^ state.slice77;

        state.slice77 = state.slice77 & ~state.slice8;

        state.slice77 = state.slice68 ^ state.slice77;

        state.slice68 = state.slice98 & ~state.slice25;

        state.slice68 = state.slice17 ^ state.slice68;

        state.slice80 = state.slice68 ^ state.slice80;

        state.slice80 = state.slice8 | state.slice80;

        state.slice80 = state.slice59 ^ state.slice80;

        state.slice80 = state.slice31 | state.slice80;

        state.slice80 = state.slice95 ^ state.slice80;

        // Second in-place update of slice87; the first one supplied the gates of the slice88 to
        // slice90 block.
        state.slice87 = state.slice80 ^ state.slice87;

        state.slice53 = state.slice68 & ~state.slice53;

        state.slice53 = state.slice24 ^ state.slice53;

        state.slice14 = state.slice53 ^ state.slice14;

        state.slice14 = state.slice14 & ~state.slice31;

        state.slice14 = state.slice77 ^ state.slice14;

        // Second fold into slice2, so it leaves the pass having absorbed two updates; the gates
        // with slice2 earlier saw only the first.
        state.slice2 = state.slice14 ^ state.slice2;

        state.slice12 = state.slice25 | state.slice12;

        state.slice12 = state.slice98 ^ state.slice12;

        state.slice5 = state.slice12 ^ state.slice5;

        state.slice5 = state.slice5 & ~state.slice8;

        state.slice5 = state.slice22 ^ state.slice5;

        state.slice5 = state.slice31 | state.slice5;

        state.slice5 = state.slice167 ^ state.slice5;

        state.slice26 = state.slice5 ^ state.slice26;

        state.slice26 = ~state.slice26;

        state.slice52 = state.slice121 | state.slice52;

        state.slice52 = state.slice52 & ~state.slice123;

        state.slice52 = state.slice124 ^ state.slice52;

        state.slice131 = state.slice52 ^ state.slice131;

        // slice180 is folded in place and gates helpers from the slice134 and slice145 blocks,
        // with slice8 still holding its first update as a mask.
        state.slice180 = state.slice131 ^ state.slice180;

        state.slice162 = state.slice180 | state.slice162;

        state.slice162 = state.slice86 ^ state.slice162;

        state.slice181 = state.slice162 ^ state.slice181;

        state.slice135 = state.slice180 & ~state.slice135;

        state.slice135 = state.slice23 ^ state.slice135;

        state.slice135 = state.slice8 & ~state.slice135;

        state.slice139 = state.slice180 & state.slice139;

        state.slice139 = state.slice137 ^ state.slice139;

        state.slice139 = state.slice139 & ~state.slice8;

        state.slice134 = state.slice180 & state.slice134;

        state.slice134 = state.slice8 | state.slice134;

        state.slice150 = state.slice150 | state.slice180;

        state.slice150 = state.slice148 ^ state.slice150;

        // slice88's entry value was used throughout the slice87 block; this is its only write in
        // the pass.
        state.slice88 = state.slice150 ^ state.slice88;

        state.slice40 = state.slice180 & ~state.slice40;

        state.slice40 = state.slice38 ^ state.slice40;

        state.slice139 = state.slice40 ^ state.slice139;

        state.slice58 = state.slice139 ^ state.slice58;

        state.slice58 = ~state.slice58;

        state.slice135 = state.slice40 ^ state.slice135;

        state.slice135 = state.slice135 ^ state.slice123;

        state.slice135 = ~state.slice135;

        state.slice141 = state.slice180 & state.slice141;

        state.slice141 = state.slice13 ^ state.slice141;

        state.slice134 = state.slice141 ^ state.slice134;

        state.slice182 = state.slice134 ^ state.slice182;

        state.slice157 = state.slice157 & ~state.slice180;

        state.slice157 = state.slice158 ^ state.slice157;

        state.slice183 = state.slice157 ^ state.slice183;

        state.slice142 = state.slice180 & ~state.slice142;

        state.slice142 = state.slice37 ^ state.slice142;

        // slice8's first update is used here as a mask and then replaced, so slice184 absorbs
        // (slice142 & ~old slice8) ^ slice132; the field is reused again in the slice185 block.
        state.slice8 = state.slice142 & ~state.slice8;

        state.slice132 = state.slice180 & ~state.slice132;

        state.slice132 = state.slice140 ^ state.slice132;

        state.slice8 = state.slice132 ^ state.slice8;

        state.slice184 = state.slice8 ^ state.slice184;

        state.slice105 = state.slice105 & ~state.slice180;

        state.slice105 = state.slice101 ^ state.slice105;

        // slice121 still has its entry value at this XOR; the field is reused only in the slice185
        // block.
        state.slice105 = state.slice105 ^ state.slice121;

        state.slice105 = ~state.slice105;

        state.slice125 = state.slice116 & state.slice125;

        state.slice125 = state.slice130 ^ state.slice125;

        state.slice130 = state.slice125 & ~state.slice121;

        state.slice130 = state.slice118 ^ state.slice130;

        // slice123 keeps its entry value until this AND-NOT. From here it holds (slice130 &
        // ~slice123) ^ slice125 and finally slice46 & slice185.
        state.slice123 = state.slice130 & ~state.slice123;

        state.slice125 = state.slice121 | state.slice125;

        state.slice125 = state.slice7 ^ state.slice125;

        state.slice123 = state.slice125 ^ state.slice123;

        state.slice0 = state.slice123 ^ state.slice0;

        // slice185 is folded in place and keeps this value to the end of the pass. The closing
        // block pairs it with slice47, slice82, slice115 and slice78, gated by slice176 and
        // slice51.
        state.slice185 = state.slice0 ^ state.slice185;

        state.slice0 = state.slice78 & ~state.slice185;

        state.slice1 = state.slice1 & ~state.slice185;

        state.slice1 = state.slice82 ^ state.slice1;

        state.slice1 = state.slice1 & state.slice47;

        state.slice123 = state.slice46 & state.slice185;

        state.slice125 = state.slice123 & ~state.slice47;

        state.slice125 = state.slice78 & state.slice125;

        state.slice125 = state.slice67 & ~state.slice125;

        state.slice7 = state.slice3 & ~state.slice185;

        state.slice7 = state.slice82 ^ state.slice7;

        // slice130 must read slice47 | slice185 before the next step ORs slice78 into slice121;
        // the same value is formed again into slice92 at the end of the pass.
        state.slice121 = state.slice47 | state.slice185;

        state.slice130 = state.slice121 & ~state.slice78;

        state.slice121 = state.slice121 | state.slice78;

        state.slice118 = state.slice82 & ~state.slice185;

        state.slice118 = state.slice113 ^ state.slice118;

        state.slice118 = state.slice47 & ~state.slice118;

        // slice116 is reused only here, after its last read in the slice76 step; it now holds a
        // chain over slice115, slice82, slice47 and slice92 gated by slice176.
        state.slice116 = state.slice115 & ~state.slice185;

        state.slice116 = state.slice82 ^ state.slice116;

        state.slice116 = state.slice47 | state.slice116;

        state.slice116 = state.slice92 ^ state.slice116;

        state.slice116 = state.slice176 & ~state.slice116;

        state.slice101 = state.slice185 | state.slice82;

        state.slice101 = state.slice92 ^ state.slice101;

        state.slice8 = state.slice101 & ~state.slice47;

        state.slice8 = state.slice7 ^ state.slice8;

        state.slice1 = state.slice101 ^ state.slice1;

        state.slice116 = state.slice1 ^ state.slice116;

        state.slice1 = state.slice46 & ~state.slice185;

        state.slice101 = state.slice1 & ~state.slice47;

        state.slice101 = state.slice123 ^ state.slice101;

        state.slice0 = state.slice101 ^ state.slice0;

        state.slice101 = state.slice78 & state.slice1;

        state.slice7 = state.slice1 & ~state.slice47;

        state.slice72 = state.slice7 ^ state.slice72;

        state.slice72 = state.slice67 & state.slice72;

        state.slice72 = state.slice130 ^ state.slice72;

        state.slice72 = state.slice72 & ~state.slice35;

        // slice1, which is slice46 & ~slice185, is consumed by slice101 and slice7 above before it
        // is turned into slice46 & ~slice185 ^ slice47 ^ slice78.
        state.slice1 = state.slice1 ^ state.slice47;

        state.slice1 = state.slice1 ^ state.slice78;

        state.slice130 = state.slice185 | state.slice92;

        state.slice130 = state.slice82 ^ state.slice130;

        state.slice7 = state.slice185 | state.slice82;

        state.slice7 = state.slice111 ^ state.slice7;

        state.slice7 = state.slice7 & ~state.slice47;

        state.slice132 = state.slice185 | state.slice115;

        state.slice132 = state.slice82 ^ state.slice132;

        state.slice132 = state.slice47 & ~state.slice132;

        state.slice132 = state.slice92 ^ state.slice132;

        state.slice132 = state.slice176 & state.slice132;

        state.slice140 = state.slice185 & ~state.slice47;

        state.slice140 = state.slice123 ^ state.slice140;

        state.slice111 = state.slice111 & ~state.slice185;

        state.slice111 = state.slice47 | state.slice111;

        state.slice111 = state.slice130 ^ state.slice111;

        state.slice132 = state.slice111 ^ state.slice132;

        state.slice92 = state.slice185 | state.slice92;

        state.slice92 = state.slice115 ^ state.slice92;

        state.slice7 = state.slice92 ^ state.slice7;

        state.slice7 = state.slice176 & state.slice7;

        state.slice7 = state.slice8 ^ state.slice7;

        // slice8 must take slice7 & slice51 before slice7 itself becomes slice51 | slice7, and
        // both then get slice116 XORed in. For slice7 = 0b1100 and slice51 = 0b1010 the AND is
        // 0b1000 and the OR 0b1110. The two results always differ by slice7 ^ slice51, here
        // 0b0110.
        state.slice8 = state.slice7 & state.slice51;

        state.slice8 = state.slice116 ^ state.slice8;

        state.slice186 = state.slice8 ^ state.slice186;

        state.slice7 = state.slice51 | state.slice7;

        state.slice7 = state.slice116 ^ state.slice7;

        // slice56's only write: its entry value masked the slice2 gates near the start, and it
        // leaves the pass XORed with the closing slice7 value.
        state.slice56 = state.slice7 ^ state.slice56;

        state.slice118 = state.slice92 ^ state.slice118;

        state.slice118 = state.slice176 & ~state.slice118;

        // slice92's earlier value was last read by the slice118 step just above, so the field can
        // take slice47 | slice185.
        state.slice92 = state.slice47 | state.slice185;

        // slice7 ends as the complement of slice185; its previous value was last read by the
        // slice56 update above.
        state.slice7 = ~state.slice185;
    }
}
