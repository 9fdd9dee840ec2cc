/*
 * Applies one fixed, straight-line network of bitwise AND, OR, XOR and NOT operations to the
 * integer words held in a shared CipherState, reading some words as inputs and overwriting others.
 * BitsliceCipher keeps a reference to that state, and its transform method walks the network top
 * to bottom in a single pass with no loops or branches. Every operator is bitwise, so each bit
 * position of the words is an independent lane evaluating the same boolean function, and one call
 * runs as many parallel evaluations as a word has bits. Many fields double as scratch registers,
 * and several persistent words are updated by XOR with their old value, so the result depends on
 * the state's contents before the call and on the exact order of the steps.
 */
package unnamed;

/**
 * Holds nothing of its own beyond the state reference; all work reads and writes fields of that
 * object, so two instances built on the same CipherState act on the same words. transform mutates
 * those words without synchronization, so it must not run on one CipherState from two threads at
 * once.
 */
final class BitsliceCipher implements BlockTransform{
	/**
	 * The single object every step reads and writes; it is never replaced after construction,
	 * although it is not declared final.
	 */
	private CipherState state;
	/**
	 * Stores the caller's reference without copying, so every other holder of the same CipherState
	 * sees the changes transform makes. A null argument is accepted here and only fails later,
	 * with a NullPointerException on the first field access in transform.
	 */
	BitsliceCipher(CipherState state){
		this.state = state;
	}
	/**
	 * Runs one fixed sequence of bitwise AND, OR, XOR and NOT steps over the
	 * shared state words. The byte arrays are not read or written here.
	 * 
	 * @param input
	 * @param output
	 */
	@Override
	public final void transform(byte[] input, byte[] output){
		// A acts as a per-bit mask: where A's bit is 0, b starts as bJ alone. The OR with Q and
		// the AND-NOT with bu then force bits on and off, and b is complete only after it is XORed
		// with the updated bO a few steps below.
		state.b = state.A & state.ao;
		state.b = state.bJ ^ state.b;
		state.b = state.b | state.Q;
		state.b = state.b & ~state.bu;
		// cv = Y ^ (A & ~e), so in lanes where A is 0 or e is 1, cv is plain Y. Folding cv into bO
		// changes bO for the rest of the pass, and b then takes that new bO.
		state.cv = state.A & ~state.e;
		state.cv = state.Y ^ state.cv;
		state.bO = state.cv ^ state.bO;
		state.b = state.bO ^ state.b;
		// cz is read before it is rewritten, so this step depends on the value cz held before the
		// call; the same holds for every step of the form x = ... x. A second call therefore
		// starts from changed words rather than repeating the first.
		state.cz = state.A & ~state.cz;
		state.cz = state.cC ^ state.cz;
		state.bI = state.cz ^ state.bI;
		state.cs = state.bI ^ state.cs;
		state.bI = state.A & ~state.e;
		state.bI = state.ao ^ state.bI;
		state.aW = state.bI ^ state.aW;
		state.bS = state.aW ^ state.bS;
		state.aW = state.A & ~state.Y;
		state.S = state.aW ^ state.S;
		state.am = state.S ^ state.am;
		state.bJ = state.A & state.bJ;
		state.bJ = state.cy ^ state.bJ;
		state.cm = state.bJ ^ state.cm;
		state.bJ = state.Q & state.bJ;
		state.bJ = state.at ^ state.bJ;
		// cE is XORed with A, keeps only the lanes where Q is 1 and that result is 0, passes
		// through bx, is forced to 1 wherever bu is 1, and finally takes cm. It must come after
		// cm's update above because it reads the new cm.
		state.cE = state.cE ^ state.A;
		state.cE = state.Q & ~state.cE;
		state.cE = state.bx ^ state.cE;
		state.cE = state.bu | state.cE;
		state.cE = state.cm ^ state.cE;
		// The XOR chain carries by through aX and aE into f. Each target keeps its new value, so f
		// ends as old f ^ old aE ^ old aX ^ old by ^ bs, and f is the main input of the block that
		// follows.
		state.by = state.bs ^ state.by;
		state.aX = state.by ^ state.aX;
		state.aE = state.aX ^ state.aE;
		state.f = state.aE ^ state.f;
		// aE, aX and by are overwritten from here, so their chained values above survive only
		// inside f.
		state.aE = state.v | state.f;
		state.aX = state.L | state.aE;
		state.by = state.aE & ~state.v;
		// Together with the next step this gives aE = f ^ ((v | f) & ~L).
		state.aE = state.aE & ~state.L;
		state.aE = state.f ^ state.aE;
		// bs = f & v is the base for cm, by, bx, at and cy below. It must stay unchanged until
		// they are built, because bs is reassigned to bY & ~f right after them.
		state.bs = state.f & state.v;
		state.cm = state.L | state.bs;
		state.cm = state.by ^ state.cm;
		state.cj = state.cm ^ state.cj;
		// These two steps turn L | bs into L & ~bs: with L = 1010 and bs = 1100, L | bs = 1110,
		// and XOR with bs gives 0010.
		state.by = state.L | state.bs;
		state.by = state.bs ^ state.by;
		state.bx = state.bs & ~state.L;
		state.at = state.L | state.bs;
		state.at = state.D & state.at;
		// XORing bs & ~L with bs gives bs & L: with bs = 1100 and L = 1010, bs & ~L = 0100, and
		// 1100 ^ 0100 = 1000. D then keeps only the lanes where that result is 0.
		state.cy = state.bs & ~state.L;
		state.cy = state.bs ^ state.cy;
		state.cy = state.D & ~state.cy;
		// bs is reused for bY & ~f. This value stays in place until the later block that rebuilds
		// bs from H and cc, and S, aW, bI, ao and cC here are all derived from it.
		state.bs = state.bY & ~state.f;
		state.X = state.bs ^ state.X;
		state.X = state.br | state.X;
		// S, aW below and aW again a few steps later all take H & ~bs. aW is recomputed because
		// its first copy is consumed into X at once, and bs does not change in between.
		state.S = state.H & ~state.bs;
		state.S = state.bs ^ state.S;
		state.S = state.S & ~state.br;
		state.aW = state.H & ~state.bs;
		state.aW = state.f ^ state.aW;
		state.X = state.aW ^ state.X;
		state.aW = state.H & ~state.bs;
		state.bI = state.f | state.bs;
		state.ao = state.bI & ~state.br;
		state.C = state.bI ^ state.C;
		state.cz = state.bI ^ state.H;
		state.bI = state.H & state.bI;
		state.bI = state.bs ^ state.bI;
		state.cC = state.bI & ~state.br;
		state.bO = state.H & ~state.f;
		state.cv = state.br | state.bO;
		state.cv = state.cz ^ state.cv;
		// OR with Z forces cv to 1 in every lane where Z is 1, so in those lanes cv carries
		// nothing from the earlier terms.
		state.cv = state.Z | state.cv;
		state.cz = state.f ^ state.v;
		state.aa = state.cz & ~state.L;
		state.aa = state.f ^ state.aa;
		state.ck = state.D & ~state.cz;
		state.ck = state.aE ^ state.ck;
		state.ck = state.aG & ~state.ck;
		state.aX = state.cz ^ state.aX;
		state.aX = state.D & ~state.aX;
		state.aX = state.aa ^ state.aX;
		// aa is recomputed to cz & ~L because its first copy was consumed into aX above. cz and L
		// are unchanged in between, so both copies are equal.
		state.aa = state.cz & ~state.L;
		state.aa = state.v ^ state.aa;
		state.aE = state.D & ~state.aa;
		state.aE = state.f ^ state.aE;
		state.aE = state.aG & state.aE;
		state.aE = state.cj ^ state.aE;
		state.aa = state.D & ~state.aa;
		state.aa = state.by ^ state.aa;
		state.aa = state.aG & ~state.aa;
		state.by = state.D & ~state.cz;
		state.by = state.cm ^ state.by;
		state.by = state.aG & state.by;
		state.by = state.aX ^ state.by;
		// aX becomes br | by and by becomes by & br. aX's previous value was consumed just above,
		// so it can be overwritten here.
		state.aX = state.br | state.by;
		state.by = state.by & state.br;
		state.bx = state.cz ^ state.bx;
		state.cy = state.bx ^ state.cy;
		state.ck = state.cy ^ state.ck;
		state.cy = state.br | state.ck;
		state.cy = state.aE ^ state.cy;
		// be is updated by XOR with the new cy and is read throughout the rest of the pass,
		// notably in the bC block. cy is reused at once for aP ^ be and is not written again
		// before it is read much later.
		state.be = state.cy ^ state.be;
		state.cy = state.aP ^ state.be;
		state.ck = state.br & state.ck;
		state.ck = state.aE ^ state.ck;
		state.ci = state.ck ^ state.ci;
		state.bp = state.ci & state.bp;
		state.bp = state.bB ^ state.bp;
		state.P = state.bp ^ state.P;
		// bp, bB, g, cr and ag are all cut from M and ci. g and cr get the same value, M & ~ci,
		// and bB and ag the same value, M & ci; each copy then goes its own way.
		state.bp = state.ci ^ state.M;
		state.bB = state.M & state.ci;
		state.g = state.ci & ~state.g;
		state.g = state.cr ^ state.g;
		state.aG = state.g ^ state.aG;
		state.g = state.M & ~state.ci;
		state.cr = state.M & ~state.ci;
		state.ag = state.ci & ~state.ag;
		state.ag = state.cq ^ state.ag;
		state.F = state.ag ^ state.F;
		state.ag = state.M & state.ci;
		state.aF = state.aF & ~state.ci;
		state.aF = state.cq ^ state.aF;
		state.aF = state.aF ^ state.bY;
		state.at = state.bx ^ state.at;
		state.aa = state.at ^ state.aa;
		state.aX = state.aa ^ state.aX;
		state.I = state.aX ^ state.I;
		state.bS = state.I & state.bS;
		state.bS = state.aq ^ state.bS;
		state.cf = state.bS ^ state.cf;
		state.cs = state.I & state.cs;
		state.cs = state.cE ^ state.cs;
		state.h = state.cs ^ state.h;
		state.am = state.I & ~state.am;
		state.am = state.aw ^ state.am;
		state.V = state.am ^ state.V;
		// am, aw, cs and cE all start as V & F, and each is then changed by a different later
		// sequence. They must be computed after V's update just above.
		state.am = state.V & state.F;
		state.aw = state.V & state.F;
		state.cs = state.V & state.F;
		state.cE = state.V & state.F;
		state.bJ = state.I & ~state.bJ;
		state.bJ = state.b ^ state.bJ;
		state.v = state.bJ ^ state.v;
		// bJ reads the v that was just updated, so swapping these two steps would change bJ.
		state.bJ = state.aG | state.v;
		state.by = state.aa ^ state.by;
		state.bT = state.by ^ state.bT;
		// bk, ai, ct, aQ and cl below are each built from a bT-dependent term followed by a step
		// masked by c. Where c's bit is 1, ai collapses to bk, bk and ct are forced to 1, and aQ
		// keeps its bT term; where c's bit is 0, aQ becomes 0.
		state.bk = state.bk & state.bT;
		state.bk = state.cp ^ state.bk;
		state.ai = state.ai & state.bT;
		state.ai = state.aT ^ state.ai;
		state.ai = state.ai & ~state.c;
		state.ai = state.bk ^ state.ai;
		state.bk = state.bT & ~state.aD;
		state.bk = state.ct ^ state.bk;
		state.bk = state.bk | state.c;
		state.ct = state.bT & ~state.bM;
		state.ct = state.t ^ state.ct;
		state.ct = state.ct | state.c;
		state.aQ = state.bT & ~state.aQ;
		state.aQ = state.bM ^ state.aQ;
		state.aQ = state.c & state.aQ;
		state.ae = state.ae & state.bT;
		state.ae = state.O ^ state.ae;
		state.cp = state.bT | state.cp;
		state.cp = state.aD ^ state.cp;
		state.bk = state.cp ^ state.bk;
		state.aQ = state.cp ^ state.aQ;
		state.aY = state.aY ^ state.bT;
		state.ct = state.aY ^ state.ct;
		state.cl = state.bT & state.cl;
		state.cl = state.aT ^ state.cl;
		state.cl = state.cl | state.c;
		state.cl = state.ae ^ state.cl;
		state.ae = state.t & ~state.bT;
		state.ae = state.c | state.ae;
		state.aT = state.bT & ~state.aT;
		state.aT = state.aR ^ state.aT;
		state.ae = state.aT ^ state.ae;
		state.aT = state.bT & ~state.y;
		state.aT = state.au ^ state.aT;
		state.aT = state.aT & ~state.c;
		state.t = state.t ^ state.bT;
		state.aT = state.t ^ state.aT;
		state.bG = state.bT & ~state.bG;
		state.bG = state.cc ^ state.bG;
		state.bG = state.c | state.bG;
		state.cB = state.bT & state.cB;
		state.cB = state.cD ^ state.cB;
		state.bG = state.cB ^ state.bG;
		// cB and cD start from the same value, H & ~f. cD is extended at once, while cB waits
		// until aN is known.
		state.cB = state.H & ~state.f;
		state.cD = state.H & ~state.f;
		state.cD = state.bs ^ state.cD;
		state.cD = state.cD & ~state.br;
		// cc first holds bY | f, which builds t, au and bs, all starting as H & ~cc. cc is then
		// reused for bY & f, and the three copies diverge.
		state.cc = state.bY | state.f;
		state.t = state.H & ~state.cc;
		state.au = state.H & ~state.cc;
		state.au = state.bs ^ state.au;
		state.bs = state.H & ~state.cc;
		state.bs = state.cc ^ state.bs;
		state.cc = state.bY & state.f;
		state.aR = state.f & ~state.bY;
		state.cD = state.aR ^ state.cD;
		state.cD = state.Z | state.cD;
		state.cD = state.X ^ state.cD;
		state.X = state.H & ~state.aR;
		state.X = state.aR ^ state.X;
		state.X = state.br & ~state.X;
		state.X = state.bO ^ state.X;
		state.X = state.Z | state.X;
		state.bO = state.f & ~state.aR;
		state.aY = state.br | state.bO;
		state.aN = state.bO ^ state.aN;
		state.cv = state.aN ^ state.cv;
		state.aN = state.H & state.aR;
		state.aN = state.aR ^ state.aN;
		state.cp = state.aN & state.br;
		state.cp = state.bO ^ state.cp;
		state.cp = state.Z | state.cp;
		state.ao = state.aN ^ state.ao;
		state.ao = state.Z | state.ao;
		state.bO = state.br | state.aN;
		state.bO = state.bI ^ state.bO;
		state.cp = state.bO ^ state.cp;
		state.aY = state.aN ^ state.aY;
		state.aY = state.aY & ~state.Z;
		state.aN = state.bY ^ state.f;
		state.aW = state.aN ^ state.aW;
		state.aW = state.aW & ~state.br;
		state.aW = state.bs ^ state.aW;
		state.aY = state.aW ^ state.aY;
		state.aY = state.bt & ~state.aY;
		state.aY = state.cp ^ state.aY;
		state.bF = state.aY ^ state.bF;
		state.aY = state.A & state.bF;
		state.aY = state.aY & ~state.I;
		state.aY = state.bb | state.aY;
		state.cp = state.k ^ state.bF;
		state.aW = state.A & state.cp;
		state.bs = state.cp ^ state.A;
		state.bO = state.k & ~state.bF;
		state.bI = state.A & state.bO;
		state.bI = state.k ^ state.bI;
		state.aD = state.bI | state.I;
		state.aD = state.k ^ state.aD;
		state.aD = state.bb | state.aD;
		state.bM = state.A & state.bO;
		state.by = state.I & ~state.bM;
		state.by = state.k ^ state.by;
		state.aa = state.I & ~state.bM;
		state.aa = state.cp ^ state.aa;
		state.bM = state.I & state.bM;
		state.bM = state.A ^ state.bM;
		state.bM = state.bM & ~state.bb;
		state.bM = state.aa ^ state.bM;
		state.aa = state.A & ~state.bO;
		state.aa = state.bF ^ state.aa;
		state.b = state.A & ~state.bF;
		state.b = state.bF ^ state.b;
		state.bS = state.b & ~state.I;
		state.bS = state.A ^ state.bS;
		state.bS = state.bb | state.bS;
		state.b = state.b & ~state.I;
		state.ct = state.bF & ~state.ct;
		state.ct = state.aQ ^ state.ct;
		// L is updated from ct and immediately split against h into ct, aQ, aq, aX, at, bx and cq.
		// bx = (h | L) & ~L equals h & ~L, the same value cq receives.
		state.L = state.ct ^ state.L;
		state.ct = state.h ^ state.L;
		state.aQ = state.h & state.L;
		state.aq = state.L & ~state.aQ;
		state.aX = state.L & ~state.h;
		state.at = state.h | state.L;
		state.bx = state.at & ~state.L;
		state.cq = state.h & ~state.L;
		state.cl = state.bF & ~state.cl;
		state.cl = state.bk ^ state.cl;
		state.aL = state.cl ^ state.aL;
		state.cl = state.bF & state.k;
		state.cl = state.A & state.cl;
		state.cl = state.bO ^ state.cl;
		state.cl = state.I & state.cl;
		state.bk = state.k | state.bF;
		state.ck = state.A & ~state.bk;
		state.ck = state.bO ^ state.ck;
		state.ck = state.ck & ~state.I;
		state.bO = state.bk ^ state.A;
		state.cl = state.bO ^ state.cl;
		state.aD = state.cl ^ state.aD;
		state.aW = state.bk ^ state.aW;
		state.aW = state.aW | state.I;
		state.aW = state.bI ^ state.aW;
		state.ai = state.bF & ~state.ai;
		state.ai = state.bG ^ state.ai;
		state.ap = state.ai ^ state.ap;
		state.ai = state.A & ~state.bF;
		state.ai = state.I & ~state.ai;
		state.bG = state.A & state.bF;
		state.bG = state.cp ^ state.bG;
		state.bG = state.bG | state.I;
		state.bG = state.k ^ state.bG;
		state.bG = state.bG & ~state.bb;
		state.bG = state.aW ^ state.bG;
		state.bG = state.c & ~state.bG;
		state.bG = state.aD ^ state.bG;
		state.bE = state.bG ^ state.bE;
		state.aT = state.bF & ~state.aT;
		state.aT = state.ae ^ state.aT;
		state.p = state.aT ^ state.p;
		state.aT = state.bF & ~state.k;
		state.ae = state.bF & ~state.aT;
		state.ae = state.I & ~state.ae;
		state.ae = state.bb | state.ae;
		state.ae = state.by ^ state.ae;
		state.ae = state.c & ~state.ae;
		state.b = state.aT ^ state.b;
		state.b = state.bb | state.b;
		state.b = state.ck ^ state.b;
		state.b = state.c & state.b;
		state.b = state.bM ^ state.b;
		// N absorbs b and then serves, with V, F, h, aL and p, as the operand set for the long
		// group of derived words below.
		state.N = state.b ^ state.N;
		// b is reused for N & F. bM and ck each AND it with V, and the two copies then diverge.
		state.b = state.N & state.F;
		state.bM = state.V & state.b;
		state.bM = state.N ^ state.bM;
		state.bM = state.aL & ~state.bM;
		state.ck = state.V & state.b;
		state.by = state.V & ~state.N;
		state.by = state.F ^ state.by;
		state.by = state.by | state.aL;
		state.bG = state.N & state.h;
		state.aD = state.h & ~state.bG;
		state.cE = state.N ^ state.cE;
		state.aW = state.V & ~state.N;
		state.cp = state.N & ~state.h;
		state.cl = state.F ^ state.N;
		state.bO = state.V & ~state.cl;
		state.bO = state.F ^ state.bO;
		state.bO = state.aL & state.bO;
		state.bO = state.N ^ state.bO;
		state.aE = state.V & ~state.cl;
		state.aE = state.b ^ state.aE;
		state.aE = state.aE & ~state.aL;
		state.cz = state.V & state.cl;
		state.cm = state.V & state.cl;
		state.aw = state.cl ^ state.aw;
		state.aw = state.aw & ~state.aL;
		state.cj = state.V & ~state.cl;
		state.cu = state.N & state.p;
		state.cA = state.F | state.N;
		state.aW = state.cA ^ state.aW;
		state.bh = state.aW | state.aL;
		state.bh = state.cm ^ state.bh;
		state.bM = state.aW ^ state.bM;
		state.cA = state.V & ~state.cA;
		state.cA = state.b ^ state.cA;
		state.aw = state.cA ^ state.aw;
		state.cA = state.aL & state.cA;
		state.b = state.h & ~state.N;
		state.aW = state.F & ~state.N;
		state.cz = state.aW ^ state.cz;
		state.by = state.cz ^ state.by;
		state.cz = state.aW | state.aL;
		state.cw = state.V & ~state.aW;
		state.cs = state.aW ^ state.cs;
		state.aV = state.cs & ~state.aL;
		state.aV = state.cE ^ state.aV;
		state.cs = state.cs & ~state.aL;
		state.cs = state.F ^ state.cs;
		state.aW = state.aW | state.N;
		state.ch = state.V & state.aW;
		state.ch = state.ch & ~state.aL;
		state.cj = state.aW ^ state.cj;
		state.cj = state.aL & state.cj;
		state.cj = state.cm ^ state.cj;
		state.cm = state.V & state.aW;
		state.cm = state.aW ^ state.cm;
		state.cm = state.cm & ~state.aL;
		state.cm = state.cE ^ state.cm;
		// cE is reused for N | h. Clearing h's bits gives aW = N & ~h, which is ORed with p into
		// bj.
		state.cE = state.N | state.h;
		state.aW = state.cE & ~state.h;
		state.bj = state.p | state.aW;
		state.bZ = state.N & ~state.F;
		state.ck = state.bZ ^ state.ck;
		state.cA = state.ck ^ state.cA;
		state.ck = state.ck & ~state.aL;
		state.ck = state.N ^ state.ck;
		state.cw = state.bZ ^ state.cw;
		state.cz = state.cw ^ state.cz;
		state.cw = state.V & state.bZ;
		state.cw = state.cl ^ state.cw;
		state.ch = state.cw ^ state.ch;
		state.am = state.bZ ^ state.am;
		state.cw = state.am & ~state.aL;
		state.cw = state.bZ ^ state.cw;
		state.am = state.am & ~state.aL;
		state.am = state.V ^ state.am;
		// bZ is reused for N ^ h once its N & ~F value has been consumed into ck, cw and am.
		state.bZ = state.N ^ state.h;
		state.cl = state.A & state.aT;
		state.ai = state.cl ^ state.ai;
		state.ai = state.ai & ~state.bb;
		state.cl = state.I & ~state.aT;
		state.cl = state.bs ^ state.cl;
		state.ai = state.cl ^ state.ai;
		state.ae = state.ai ^ state.ae;
		state.ae = state.ae ^ state.H;
		state.aT = state.A & ~state.aT;
		state.aT = state.bk ^ state.aT;
		state.bk = state.I & ~state.aT;
		state.bk = state.aa ^ state.bk;
		state.bS = state.bk ^ state.bS;
		state.bS = state.c & ~state.bS;
		state.aT = state.I & state.aT;
		state.aT = state.bI ^ state.aT;
		state.aY = state.aT ^ state.aY;
		state.bS = state.aY ^ state.bS;
		state.T = state.bS ^ state.T;
		// bS and aY both take h & T, and each is combined differently near the end of the pass. bx
		// becomes T & ~bx, reading the h & ~L value stored when L was updated.
		state.bS = state.h & state.T;
		state.aY = state.h & state.T;
		state.bx = state.T & ~state.bx;
		state.t = state.aN ^ state.t;
		state.cC = state.t ^ state.cC;
		state.cB = state.aN ^ state.cB;
		state.S = state.cB ^ state.S;
		state.X = state.S ^ state.X;
		state.S = state.H & ~state.aN;
		state.S = state.bY ^ state.S;
		state.S = state.S & ~state.Z;
		state.S = state.au ^ state.S;
		state.S = state.bt & ~state.S;
		state.S = state.X ^ state.S;
		state.u = state.S ^ state.u;
		// These two steps give S = u & ~e: with e = 1010 and u = 1100, e | u = 1110, and clearing
		// e's bits leaves 0100.
		state.S = state.e | state.u;
		state.S = state.S & ~state.e;
		// X, au, bY and cB all start as K | S, and each is then finished by a different mask with
		// bK, m or e.
		state.X = state.K | state.S;
		state.X = state.e ^ state.X;
		state.au = state.K | state.S;
		state.bY = state.K | state.S;
		state.cB = state.K | state.S;
		state.t = state.e & ~state.u;
		state.t = state.t & ~state.K;
		state.t = state.S ^ state.t;
		state.t = state.bK & ~state.t;
		state.S = state.u & state.e;
		state.aT = state.e & ~state.S;
		state.bI = state.K | state.aT;
		state.bI = state.S ^ state.bI;
		state.S = state.u & ~state.e;
		state.au = state.S ^ state.au;
		state.au = state.bK & ~state.au;
		state.bk = state.S & ~state.K;
		state.bk = state.bK & ~state.bk;
		state.S = state.S & ~state.K;
		state.S = state.aT ^ state.S;
		state.au = state.S ^ state.au;
		state.bk = state.S ^ state.bk;
		state.S = state.bK & state.u;
		// aT = u ^ e feeds bY and X. X is rebuilt from K | aT twice because its first version is
		// consumed into t in between.
		state.aT = state.u ^ state.e;
		state.bY = state.aT ^ state.bY;
		state.S = state.bY ^ state.S;
		state.bY = state.bK & state.aT;
		state.bY = state.X ^ state.bY;
		state.bY = state.bY & state.m;
		state.X = state.K | state.aT;
		state.X = state.u ^ state.X;
		state.t = state.X ^ state.t;
		state.bY = state.t ^ state.bY;
		// t takes bu & ~bY before bY drops its bu lanes, so t must be computed first.
		state.t = state.bu & ~state.bY;
		state.bY = state.bY & ~state.bu;
		state.X = state.K | state.aT;
		state.X = state.e ^ state.X;
		state.aa = state.bK & ~state.X;
		state.aa = state.cB ^ state.aa;
		state.aa = state.m & state.aa;
		state.aa = state.au ^ state.aa;
		state.t = state.aa ^ state.t;
		// al absorbs t and becomes the selector for the eight pairs below. In each pair, where
		// al's bit is 0 the AND or AND-NOT term is 0, so the word becomes its partner alone; for
		// example, cw becomes ck.
		state.al = state.t ^ state.al;
		state.cw = state.al & state.cw;
		state.cw = state.ck ^ state.cw;
		state.bM = state.al & state.bM;
		state.bM = state.cz ^ state.bM;
		state.aV = state.al & ~state.aV;
		state.aV = state.cm ^ state.aV;
		state.cs = state.al & ~state.cs;
		state.cs = state.ch ^ state.cs;
		state.aE = state.al & ~state.aE;
		state.aE = state.aw ^ state.aE;
		state.bh = state.al & state.bh;
		state.bh = state.cj ^ state.bh;
		state.cA = state.al & ~state.cA;
		state.cA = state.by ^ state.cA;
		state.am = state.al & state.am;
		state.am = state.bO ^ state.am;
		state.bY = state.aa ^ state.bY;
		state.ab = state.bY ^ state.ab;
		state.X = state.bK & ~state.X;
		state.X = state.e ^ state.X;
		state.X = state.m & ~state.X;
		state.X = state.S ^ state.X;
		state.aT = state.bK & state.aT;
		state.aT = state.bI ^ state.aT;
		state.aT = state.m & state.aT;
		state.aT = state.bk ^ state.aT;
		state.bk = state.bu & ~state.aT;
		state.bk = state.X ^ state.bk;
		// l absorbs bk and, with P and bE, builds bk, bI, S and bY. bI is taken twice, first as l
		// & P and later as l & ~P, because the first copy is consumed into bY.
		state.l = state.bk ^ state.l;
		state.bk = state.l & ~state.P;
		state.bk = state.P ^ state.bk;
		state.bI = state.l & state.P;
		state.S = state.l & state.P;
		state.S = state.P ^ state.S;
		state.bY = state.S & ~state.bE;
		state.bY = state.bI ^ state.bY;
		state.S = state.S & ~state.bE;
		state.bI = state.l & ~state.P;
		state.aT = state.aT & ~state.bu;
		state.aT = state.X ^ state.aT;
		// aT is XORed with bt and then compared with aF to derive X, aa, bO, aw, ch and cm, which
		// the bn block reads as masks.
		state.aT = state.aT ^ state.bt;
		state.X = state.aT & ~state.aF;
		state.aa = state.X | state.aF;
		state.bO = state.aT | state.aF;
		state.by = state.ap | state.bO;
		state.cj = state.ap | state.bO;
		state.aw = state.aT ^ state.aF;
		state.ch = state.aF & state.aT;
		state.cm = state.aF & ~state.aT;
		state.cj = state.cm ^ state.cj;
		state.cz = state.aF & ~state.cm;
		// ck = (H & aN) ^ cc goes into bv, which is masked by ~Z, XORed with cC, masked by bt,
		// XORed with cD, and folded into bC.
		state.ck = state.H & state.aN;
		state.ck = state.cc ^ state.ck;
		state.bv = state.ck ^ state.bv;
		state.bv = state.bv & ~state.Z;
		state.bv = state.cC ^ state.bv;
		state.bv = state.bt & state.bv;
		state.bv = state.cD ^ state.bv;
		// bC absorbs bv and drives many of the remaining steps, combined in turn with W, ba, o,
		// ca, bL, aP and cg, with E, M, K and cF as masks.
		state.bC = state.bv ^ state.bC;
		state.bv = state.a ^ state.bC;
		state.cD = state.K | state.bC;
		// cC, ck, ca and bL each have a bC-dependent term forced to 1 wherever E is 1 before being
		// combined further.
		state.cC = state.bC & ~state.W;
		state.cC = state.bL ^ state.cC;
		state.cC = state.E | state.cC;
		state.ck = state.ba & ~state.bC;
		state.ck = state.cF ^ state.ck;
		state.ck = state.E | state.ck;
		state.ca = state.bC & ~state.ca;
		state.ca = state.d ^ state.ca;
		state.cC = state.ca ^ state.cC;
		state.ca = state.bC & state.o;
		state.ca = state.s ^ state.ca;
		state.ca = state.E | state.ca;
		state.ca = state.bv ^ state.ca;
		state.bL = state.bC & ~state.bL;
		state.bL = state.W ^ state.bL;
		state.bL = state.E | state.bL;
		state.W = state.bC & state.ba;
		state.W = state.ba ^ state.W;
		state.bv = state.W & ~state.E;
		state.bv = state.W ^ state.bv;
		state.bv = state.bv | state.M;
		state.W = state.bC & ~state.aP;
		state.s = state.be & state.W;
		state.d = state.W ^ state.be;
		state.d = state.d & state.K;
		state.d = state.d & ~state.cF;
		state.cc = state.W & state.K;
		state.cg = state.bC & ~state.cg;
		state.cg = state.bH ^ state.cg;
		state.r = state.cg ^ state.r;
		state.bv = state.r ^ state.bv;
		// bi absorbs bv and is paired with P, l and bE to build many words. These chains must stay
		// in order, because t, bv, i and cg are each reassigned several times and each read sees
		// the latest value.
		state.bi = state.bv ^ state.bi;
		state.bv = state.P ^ state.bi;
		state.r = state.bv ^ state.l;
		state.r = state.r | state.bE;
		state.cg = state.l & ~state.bv;
		state.bH = state.l & ~state.bv;
		state.bH = state.bv ^ state.bH;
		state.bH = state.bH | state.bE;
		state.t = state.bi & ~state.P;
		state.bI = state.t ^ state.bI;
		state.bI = state.bE & state.bI;
		state.bI = state.bk ^ state.bI;
		state.au = state.bi & ~state.t;
		state.au = state.l & ~state.au;
		state.au = state.t ^ state.au;
		state.au = state.au | state.bE;
		state.cB = state.l & state.t;
		state.cB = state.cB & ~state.bE;
		state.ai = state.t & ~state.bE;
		state.ai = state.l ^ state.ai;
		state.cl = state.t ^ state.l;
		state.bs = state.cl | state.bE;
		state.bs = state.bk ^ state.bs;
		state.bk = state.l & ~state.t;
		state.bk = state.bv ^ state.bk;
		state.bv = state.bk | state.bE;
		state.bk = state.bk ^ state.bE;
		// i = P & ~bi and cg = bi | i, together with l, give aH, cx, cl and ce. Both are
		// overwritten again a few steps later, so their first values are read only in this
		// stretch.
		state.i = state.P & ~state.bi;
		state.cg = state.i ^ state.cg;
		state.S = state.cg ^ state.S;
		state.cg = state.bi | state.i;
		state.aH = state.l & state.cg;
		state.aH = state.i ^ state.aH;
		state.cx = state.bE & state.cg;
		state.cx = state.cl ^ state.cx;
		state.cl = state.l & state.cg;
		state.cl = state.t ^ state.cl;
		state.cl = state.cl ^ state.bE;
		state.ce = state.l & state.cg;
		state.ce = state.bi ^ state.ce;
		state.ce = state.ce | state.bE;
		state.i = state.l & state.i;
		state.i = state.t ^ state.i;
		state.ce = state.i ^ state.ce;
		state.i = state.l & state.bi;
		state.au = state.i ^ state.au;
		state.i = state.l & state.bi;
		state.t = state.P & state.bi;
		state.i = state.t ^ state.i;
		state.bH = state.i ^ state.bH;
		state.t = state.t ^ state.l;
		state.bv = state.t ^ state.bv;
		state.t = state.bi | state.P;
		state.t = state.l & ~state.t;
		state.t = state.cg ^ state.t;
		state.t = state.t & ~state.bE;
		state.t = state.aH ^ state.t;
		// aS reads its own earlier value through bC before E masks it. aU's old value is used
		// here, and aU is then reset to aP ^ bC for cc and bU.
		state.aS = state.bC & ~state.aS;
		state.aS = state.aU ^ state.aS;
		state.aS = state.aS & ~state.E;
		state.aU = state.aP ^ state.bC;
		state.cc = state.aU ^ state.cc;
		state.cc = state.cF | state.cc;
		state.aH = state.be & state.bC;
		state.cg = state.aP & state.bC;
		state.aH = state.cg ^ state.aH;
		state.aH = state.K | state.aH;
		state.i = state.be & ~state.cg;
		state.i = state.cg ^ state.i;
		state.i = state.i & ~state.cF;
		state.bX = state.be & ~state.cg;
		state.bX = state.W ^ state.bX;
		state.bX = state.bX & ~state.K;
		state.bD = state.be & ~state.cg;
		state.bD = state.bC ^ state.bD;
		state.bX = state.bD ^ state.bX;
		state.d = state.bX ^ state.d;
		state.d = state.bK | state.d;
		state.bX = state.be & state.cg;
		state.bX = state.W ^ state.bX;
		state.bX = state.bX & ~state.K;
		state.bD = state.bC & ~state.cg;
		state.bD = state.be & ~state.bD;
		state.bU = state.be & state.cg;
		state.bU = state.K | state.bU;
		state.bU = state.aU ^ state.bU;
		state.i = state.bU ^ state.i;
		state.d = state.i ^ state.d;
		// bn absorbs d and, with ap, aT, aF and cm, builds the next group. d, i, aU and ch are
		// reassigned several times within it, so each read refers to the most recent value.
		state.bn = state.d ^ state.bn;
		state.aa = state.bn & state.aa;
		state.aa = state.cm ^ state.aa;
		state.aa = state.ap | state.aa;
		state.d = state.bn & ~state.cm;
		state.d = state.cm ^ state.d;
		state.i = state.ap | state.d;
		state.bU = state.bn & ~state.cm;
		state.aU = state.bn & state.cm;
		state.aU = state.aF ^ state.aU;
		state.au = state.bn & state.au;
		state.au = state.bv ^ state.au;
		state.bv = state.bn & state.aT;
		state.bv = state.aw ^ state.bv;
		state.bQ = state.ap | state.bv;
		state.bw = state.ap | state.bv;
		state.an = state.bn & state.aw;
		state.by = state.an ^ state.by;
		state.an = state.bn & state.X;
		state.bN = state.bn & state.aT;
		state.bN = state.bN & ~state.ap;
		state.bN = state.aU ^ state.bN;
		state.r = state.bn & ~state.r;
		state.r = state.ai ^ state.r;
		state.r = state.cf & state.r;
		state.X = state.X ^ state.bn;
		state.X = state.ap | state.X;
		state.X = state.d ^ state.X;
		state.d = state.bn & state.cm;
		state.d = state.cm ^ state.d;
		state.d = state.d & ~state.ap;
		state.ai = state.ap & ~state.bn;
		state.cm = state.bn & state.cm;
		state.cm = state.aT ^ state.cm;
		state.cm = state.ap | state.cm;
		state.aU = state.bn & ~state.aT;
		state.aU = state.aF ^ state.aU;
		state.aM = state.aU & state.ap;
		state.aM = state.bv ^ state.aM;
		state.bw = state.aU ^ state.bw;
		state.ch = state.bn & state.ch;
		state.ch = state.bO ^ state.ch;
		state.bQ = state.ch ^ state.bQ;
		state.ch = state.bn & ~state.aF;
		state.ch = state.aT ^ state.ch;
		state.cm = state.ch ^ state.cm;
		state.ce = state.bn & ~state.ce;
		state.ce = state.t ^ state.ce;
		state.ch = state.bn & ~state.aT;
		state.ch = state.bO ^ state.ch;
		state.cB = state.bn & ~state.cB;
		state.cB = state.bk ^ state.cB;
		state.r = state.cB ^ state.r;
		state.o = state.r ^ state.o;
		state.r = state.bn & ~state.aw;
		state.r = state.cz ^ state.r;
		state.r = state.ap | state.r;
		state.r = state.ch ^ state.r;
		state.ch = state.bn & state.aT;
		state.ch = state.aT ^ state.ch;
		state.i = state.ch ^ state.i;
		state.cl = state.cl | state.bn;
		state.cl = state.t ^ state.cl;
		state.bH = state.bn & ~state.bH;
		state.bH = state.bI ^ state.bH;
		state.bH = state.bH & state.cf;
		state.bH = state.au ^ state.bH;
		state.bb = state.bH ^ state.bb;
		state.S = state.bn & state.S;
		state.S = state.bY ^ state.S;
		state.S = state.cf & ~state.S;
		state.S = state.ce ^ state.S;
		// S is finished with ay and its complement goes to ce. Neither word is written again
		// before the method returns, so the state holds both S and its inverse.
		state.S = state.S ^ state.ay;
		state.ce = ~state.S;
		state.bs = state.bn & ~state.bs;
		state.bs = state.cx ^ state.bs;
		state.bs = state.cf & ~state.bs;
		state.bs = state.cl ^ state.bs;
		// bs takes K, which is still its value from before the call here, and cl takes the
		// complement of bs; both keep these values to the end of the call.
		state.bs = state.bs ^ state.K;
		state.cl = ~state.bs;
		state.aw = state.aw ^ state.bn;
		state.aa = state.aw ^ state.aa;
		// bR is built from bC and cF and folded into bL, which is then forced to 1 wherever M is
		// 1. bR is reused at once for a term built from be and K.
		state.bR = state.bC & state.bR;
		state.bR = state.cF ^ state.bR;
		state.bL = state.bR ^ state.bL;
		state.bL = state.M | state.bL;
		state.bR = state.be & state.bC;
		state.bR = state.bC ^ state.bR;
		state.bR = state.bR & ~state.K;
		state.bR = state.aP ^ state.bR;
		state.bR = state.cF | state.bR;
		state.aw = state.be & ~state.bC;
		state.aw = state.aw & ~state.K;
		state.a = state.bC & ~state.a;
		state.a = state.B ^ state.a;
		state.ck = state.a ^ state.ck;
		state.bL = state.ck ^ state.bL;
		// Z absorbs bL and appears in many masks from here on. bL and ck are then both reset to Z
		// & ~ae.
		state.Z = state.bL ^ state.Z;
		state.bL = state.Z & ~state.ae;
		state.ck = state.Z & ~state.ae;
		// av, bA and later aA each start as bC & ~x, reading x's old value, XORed with a partner
		// word.
		state.av = state.bC & ~state.av;
		state.av = state.ba ^ state.av;
		state.av = state.av & ~state.E;
		state.bA = state.bC & ~state.bA;
		state.bA = state.af ^ state.bA;
		state.aS = state.bA ^ state.aS;
		state.aS = state.aS & ~state.M;
		state.aS = state.cC ^ state.aS;
		state.ad = state.aS ^ state.ad;
		state.cs = state.ad & ~state.cs;
		state.cs = state.cA ^ state.cs;
		// bu absorbs cs, and cs then holds ~bu. am with aE and aI with cw follow the same pattern,
		// so each pair is a word and its complement at return.
		state.bu = state.cs ^ state.bu;
		state.cs = ~state.bu;
		state.am = state.ad & state.am;
		state.am = state.aE ^ state.am;
		state.am = state.am ^ state.cF;
		state.aE = ~state.am;
		state.cw = state.ad & ~state.cw;
		state.cw = state.bh ^ state.cw;
		state.aI = state.cw ^ state.aI;
		state.cw = ~state.aI;
		state.aV = state.ad & state.aV;
		state.aV = state.bM ^ state.aV;
		// k absorbs aV. aV is then reused for bC ^ be and afterwards for aP | bC, and the steps
		// below that read aV see these new values.
		state.k = state.aV ^ state.k;
		state.aV = state.bC ^ state.be;
		state.aH = state.aV ^ state.aH;
		state.aV = state.aP | state.bC;
		state.bM = state.be & ~state.aV;
		state.bM = state.cg ^ state.bM;
		state.cg = state.be & state.aV;
		state.cg = state.aV ^ state.cg;
		state.cg = state.K | state.cg;
		state.cg = state.bM ^ state.cg;
		state.s = state.aV ^ state.s;
		state.s = state.s & ~state.cF;
		state.s = state.cg ^ state.s;
		state.cg = state.be & ~state.aV;
		state.cg = state.aP ^ state.cg;
		state.cg = state.cg & ~state.K;
		state.cg = state.cy ^ state.cg;
		state.cc = state.cg ^ state.cc;
		state.cg = state.be & ~state.aV;
		state.cg = state.W ^ state.cg;
		state.cg = state.cg & state.K;
		state.cg = state.aP ^ state.cg;
		state.bR = state.cg ^ state.bR;
		state.bR = state.bR | state.bK;
		state.bR = state.s ^ state.bR;
		// f is updated a second time here. Products above this step used the earlier f and
		// everything below uses the new one, so moving this step would change many of the words
		// computed after it.
		state.f = state.bR ^ state.f;
		state.bR = state.f & ~state.aG;
		state.s = state.f & ~state.ae;
		state.cg = state.f & ~state.s;
		state.cg = state.Z & ~state.cg;
		state.ck = state.s ^ state.ck;
		state.W = state.s ^ state.Z;
		state.cy = state.Z & state.s;
		state.bM = state.Z & state.s;
		state.bh = state.f & ~state.aG;
		state.bh = state.v ^ state.bh;
		state.cA = state.f & ~state.v;
		state.aS = state.f ^ state.v;
		state.cC = state.aG | state.aS;
		state.bA = state.aS & ~state.aG;
		state.af = state.aG | state.aS;
		state.ba = state.aS & ~state.aG;
		// aS and aK take Z & f, and cx, bI and t take Z & ~f; each copy is then XORed with a
		// different word.
		state.a = state.Z & state.f;
		state.cx = state.Z & ~state.f;
		state.bY = state.aG | state.f;
		state.bY = state.aS ^ state.bY;
		state.aS = state.v | state.f;
		state.bH = state.aG | state.aS;
		state.aS = state.aS & ~state.v;
		state.au = state.aG | state.aS;
		state.bH = state.aS ^ state.bH;
		state.aS = state.Z & state.f;
		state.bI = state.Z & ~state.f;
		state.t = state.ae | state.f;
		state.ch = state.t ^ state.Z;
		state.cz = state.Z & ~state.t;
		state.cz = state.ae ^ state.cz;
		state.cB = state.Z & ~state.t;
		state.bL = state.t ^ state.bL;
		state.bL = state.aT & ~state.bL;
		state.t = state.Z & ~state.f;
		state.t = state.s ^ state.t;
		state.bk = state.f & state.v;
		state.bO = state.v & ~state.bk;
		state.cC = state.bO ^ state.cC;
		state.ba = state.bO ^ state.ba;
		state.aU = state.aG | state.bO;
		state.aU = state.bO ^ state.aU;
		state.bJ = state.bk ^ state.bJ;
		// bk = ae & ~f seeds cg, aS, bM, bv, bO, as, bI and cb. bv = bk | f is computed before bv
		// is reset to (Z & ~bk) ^ bk, because cy and bO read the first value.
		state.bk = state.ae & ~state.f;
		state.bO = state.Z & ~state.bk;
		state.cg = state.bk ^ state.cg;
		state.aS = state.bk ^ state.aS;
		state.bM = state.bk ^ state.bM;
		state.bv = state.bk | state.f;
		state.cy = state.bv ^ state.cy;
		state.bO = state.bv ^ state.bO;
		state.bO = state.aT & state.bO;
		state.bv = state.Z & ~state.bk;
		state.bv = state.bk ^ state.bv;
		state.as = state.Z & state.bk;
		state.as = state.s ^ state.as;
		state.bI = state.bk ^ state.bI;
		state.cb = state.bk ^ state.Z;
		state.aK = state.Z & state.f;
		state.aK = state.ae ^ state.aK;
		state.aJ = state.ae ^ state.f;
		state.R = state.Z & state.aJ;
		state.R = state.ae ^ state.R;
		state.aO = state.aJ ^ state.Z;
		state.cx = state.aJ ^ state.cx;
		state.aJ = state.v & ~state.f;
		state.bR = state.aJ ^ state.bR;
		state.ar = state.f ^ state.aG;
		state.aV = state.aV & ~state.bC;
		// K changes here for the first time in the pass. It takes in aV, bD and bX, is masked by
		// cF and bK, and is folded into bl. K is then overwritten with aL & ~bl, which is the
		// value it holds at return.
		state.K = state.K | state.aV;
		state.K = state.bD ^ state.K;
		state.K = state.K & ~state.cF;
		state.bD = state.be & ~state.bC;
		state.bD = state.bC ^ state.bD;
		state.bX = state.bD ^ state.bX;
		state.K = state.bX ^ state.K;
		state.K = state.K & ~state.bK;
		state.K = state.cc ^ state.K;
		state.bl = state.K ^ state.bl;
		// K, bD, bf and J all start as aL & ~bl, bX and bo both as bl | aL, and cc as aL ^ bl.
		state.K = state.aL & ~state.bl;
		state.cc = state.aL ^ state.bl;
		state.bX = state.bl | state.aL;
		state.bD = state.aL & ~state.bl;
		state.bo = state.bl | state.aL;
		state.bf = state.aL & ~state.bl;
		state.J = state.aL & ~state.bl;
		// These two steps turn aL & ~bl into aL & bl: with aL = 1100 and bl = 1010, aL & ~bl =
		// 0100, and 1100 ^ 0100 = 1000. J is then limited to bi, and bE keeps its lanes where J is
		// 0.
		state.J = state.aL ^ state.J;
		state.J = state.J & state.bi;
		state.J = state.bE & ~state.J;
		state.aA = state.bC & ~state.aA;
		state.aA = state.B ^ state.aA;
		state.av = state.aA ^ state.av;
		state.av = state.av | state.M;
		state.av = state.ca ^ state.av;
		// D absorbs av and is used as a mask for many words below. at, cq, aX, aQ, ba, ct and h
		// are combined with D, and many results are also filtered by T and ab.
		state.D = state.av ^ state.D;
		state.av = state.at & ~state.D;
		state.av = state.L ^ state.av;
		state.av = state.T | state.av;
		state.ca = state.cq & ~state.D;
		state.ca = state.cq ^ state.ca;
		state.aA = state.ca & ~state.T;
		state.cA = state.cA & state.D;
		state.cA = state.aU ^ state.cA;
		state.cA = state.L & state.cA;
		state.B = state.D | state.at;
		state.B = state.h ^ state.B;
		state.B = state.T & ~state.B;
		state.bA = state.D & ~state.bA;
		state.bA = state.bH ^ state.bA;
		state.bH = state.aX & ~state.D;
		state.bV = state.D | state.L;
		state.bV = state.L ^ state.bV;
		state.aA = state.bV ^ state.aA;
		state.bS = state.bV ^ state.bS;
		state.bS = state.ab & ~state.bS;
		state.bS = state.aA ^ state.bS;
		state.bV = state.bV & ~state.T;
		// aA is reused for D | h. bg, n and the next aA all start as T & ~aA, which is the lanes
		// where T is 1 and both D and h are 0.
		state.aA = state.D | state.h;
		state.bg = state.T & ~state.aA;
		state.bg = state.aX ^ state.bg;
		state.bg = state.ab & state.bg;
		state.n = state.T & ~state.aA;
		state.n = state.bH ^ state.n;
		state.bg = state.n ^ state.bg;
		state.aA = state.T & ~state.aA;
		state.aA = state.L ^ state.aA;
		state.aA = state.ab & ~state.aA;
		state.aq = state.D | state.aq;
		state.aq = state.at ^ state.aq;
		state.bx = state.aq ^ state.bx;
		state.aA = state.bx ^ state.aA;
		state.bx = state.ct ^ state.D;
		state.bV = state.bx ^ state.bV;
		state.cC = state.cC & ~state.D;
		state.cC = state.aU ^ state.cC;
		state.cC = state.L & ~state.cC;
		state.aU = state.aQ & ~state.D;
		state.aU = state.cq ^ state.aU;
		state.aY = state.aU ^ state.aY;
		state.aY = state.ab & state.aY;
		state.av = state.aU ^ state.av;
		state.aQ = state.aQ & ~state.D;
		state.aQ = state.T & ~state.aQ;
		state.aQ = state.bx ^ state.aQ;
		// bh keeps only its D lanes and is XORed with ar = f ^ aG before ar is reused for T | D.
		state.bh = state.D & state.bh;
		state.bh = state.ar ^ state.bh;
		state.ar = state.T | state.D;
		state.aY = state.ar ^ state.aY;
		state.af = state.D | state.af;
		state.af = state.aJ ^ state.af;
		state.af = state.L & state.af;
		state.af = state.bh ^ state.af;
		state.aJ = state.D & state.aJ;
		state.aJ = state.au ^ state.aJ;
		state.aJ = state.L & ~state.aJ;
		state.aJ = state.bA ^ state.aJ;
		state.bA = state.cq & ~state.D;
		state.bA = state.ct ^ state.bA;
		state.bA = state.bA & ~state.T;
		state.bA = state.ca ^ state.bA;
		state.bA = state.ab & ~state.bA;
		state.bR = state.D & state.bR;
		state.bR = state.bY ^ state.bR;
		state.cC = state.bR ^ state.cC;
		state.ba = state.D & ~state.ba;
		state.ba = state.bJ ^ state.ba;
		state.cA = state.ba ^ state.cA;
		state.ba = state.at & ~state.D;
		state.ba = state.aX ^ state.ba;
		state.ba = state.ba & ~state.T;
		state.ba = state.bx ^ state.ba;
		state.bA = state.ba ^ state.bA;
		state.ct = state.D | state.ct;
		state.ct = state.at ^ state.ct;
		state.B = state.ct ^ state.B;
		state.B = state.ab & ~state.B;
		state.B = state.bV ^ state.B;
		state.bV = state.h & ~state.D;
		state.bV = state.h ^ state.bV;
		state.bV = state.bV & ~state.T;
		state.bV = state.D ^ state.bV;
		state.bV = state.ab & state.bV;
		state.bV = state.av ^ state.bV;
		// cq is narrowed to lanes where D is 0 and T is 1. ab's lanes outside that set replace it,
		// and aQ is then XORed in.
		state.cq = state.cq & ~state.D;
		state.cq = state.cq & state.T;
		state.cq = state.ab & ~state.cq;
		state.cq = state.aQ ^ state.cq;
		// aQ is reused as aP & ~bC & be once its previous value has been folded into cq. It feeds
		// both cD and aw.
		state.aQ = state.aP & ~state.bC;
		state.aQ = state.be & state.aQ;
		state.cD = state.aQ ^ state.cD;
		state.cD = state.cF | state.cD;
		state.cD = state.aV ^ state.cD;
		state.cD = state.cD & ~state.bK;
		state.aw = state.aQ ^ state.aw;
		state.aw = state.cF | state.aw;
		state.aw = state.aH ^ state.aw;
		state.cD = state.aw ^ state.cD;
		// x absorbs cD after the aw chain has been merged into it, so this step must come after
		// both chains.
		state.x = state.cD ^ state.x;
		// The final step reads the aN left by the earlier H-based block. Nothing in this method
		// reads the new aN, which stays in the shared state.
		state.aN = state.H & ~state.aN;
	}
}
