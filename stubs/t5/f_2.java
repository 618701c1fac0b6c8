// Stand-in for the error type that JsonResultCallback receives.
package t5;

public class f_2 {
}
