// A working replacement of the five-stars rating dialog library, written for this project:
// called whenever the user gives a rating.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
