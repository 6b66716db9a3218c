package c.c.c.n;

public interface g {
    c.c.b.b.k.h<l> a(boolean forceLoad);

    c.c.b.b.k.h<String> u();
}
