package samples;

import java.io.IOException;
import java.util.Vector;

public class Inspections extends Base {
    protected int count;
    private int MaxCount = 10;

    public static void main(String[] args) throws Exception {
        System.out.println("start");
    }

    void report(IllegalStateException e) {
        try {
            check();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    int attempt() {
        try {
            return count;
        } finally {
            return -1;
        }
    }

    void todo() {
    }

    int names() {
        Vector<String> names = new Vector<>();
        names.add("banner, a line well over one hundred and twenty characters long, which no one can read without scrolling");
        return names.size();
    }

    void guard() {
        try {
            check();
        } catch (Throwable t) {
            count = 0;
        }
    }

    void fail() throws Exception {
        throw new Exception("failed");
    }

    void read() throws IOException {
        try {
            check();
        } catch (IOException e) {
            count = MaxCount;
        }
    }

    String sign(int a) {
        return a > 0 ? "positive" : a < 0 ? "negative" : "zero";
    }

    void check() throws IOException {
        count++;
    }
}

class Base {
    protected int count;
}

class Many {
    int m1() { return 1; }  int m2() { return 2; }  int m3() { return 3; }  int m4() { return 4; }
    int m5() { return 5; }  int m6() { return 6; }  int m7() { return 7; }  int m8() { return 8; }
    int m9() { return 9; }  int m10() { return 10; }  int m11() { return 11; }  int m12() { return 12; }
    int m13() { return 13; }  int m14() { return 14; }  int m15() { return 15; }  int m16() { return 16; }
    int m17() { return 17; }  int m18() { return 18; }  int m19() { return 19; }  int m20() { return 20; }
    int m21() { return 21; }
}
