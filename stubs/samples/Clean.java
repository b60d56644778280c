package samples;

import java.util.ArrayList;
import java.util.List;

public class Clean {
    private static final int MAX_SIZE = 10;
    private final List<String> names = new ArrayList<>();

    public void add(String name) {
        if (names.size() < MAX_SIZE) {
            names.add(name);
        }
    }

    public int size() {
        return names.isEmpty() ? 0 : names.size();
    }
}
