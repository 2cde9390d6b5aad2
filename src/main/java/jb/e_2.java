package jb;

/**
 * Both overloads forward every argument unchanged to f_2 and return its result.
 */
public final class e_2 {
   public static final a1_2 a(a0_2 scope, sa.g_2 context, c0_2 start,
         ab.p_2<? super a0_2, ? super sa.d_2<? super pa.u_2>, ? extends Object> block) {
      return f_2.a(scope, context, start, block);
   }

   public static a1_2 b(a0_2 scope, sa.g_2 context, c0_2 start, ab.p_2 block, int mask, Object marker) {
      return f_2.b(scope, context, start, block, mask, marker);
   }
}
