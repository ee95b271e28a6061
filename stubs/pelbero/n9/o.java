// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: the reader event listener.
package pelbero.n9;

public abstract class o {
    public abstract void a(String error);

    public abstract void b(int cmd, String error);

    public abstract void c(g1 inventory);

    public abstract void d();

    public abstract void e(String status);

    public abstract void f(e1 antenna);

    public abstract void g(d1 event);

    public abstract void h(c1 event);

    public abstract void i();

    public abstract void j(i1 event);

    public abstract void k(f1 io);

    public abstract void l(j1 event);

    public abstract void m(g1 inventory);

    public abstract void n(h1 event);
}
