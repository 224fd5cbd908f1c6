// Stand-in for the sign-in library's result interface (i2.j_2): a result that gives its Status.
package i2;

import certificates.Status;

public interface j_2 {
    Status a();
}
