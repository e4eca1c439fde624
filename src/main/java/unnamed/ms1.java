package unnamed;

import java.security.Principal;

public interface ms1 {
    Principal b();

    String a();
}
