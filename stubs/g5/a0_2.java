// Stand-in for OkHttp's Response: j is the code, m the body (may be null), b() is 2xx.
package g5;

public final class a0_2 {
    public final int j;
    public final c0_2 m;

    public a0_2(okhttp3.Response response) {
        this.j = response.code();
        this.m = response.body() != null ? new c0_2(response.body()) : null;
    }

    public boolean b() {
        return j >= 200 && j < 300;
    }
}
