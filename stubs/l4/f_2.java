// Stand-in for the shrunk app's SuspendLambda: b binds a copy to a continuation, h runs its body.
package l4;

public abstract class f_2 implements j4.e_2 {
    public f_2(int arity, j4.e_2 completion) {
    }

    public abstract j4.e_2 b(Object value, j4.e_2 completion);

    public abstract Object h(Object result);
}
