// A working replacement of the five-stars rating dialog library, written for this project:
// called when the user gives fewer stars than the upper bound.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
