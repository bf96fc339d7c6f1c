// Stand-in for the host product's SimpleContinuePredicate: only the members this project calls.
package geocounts;

import java.util.function.Predicate;

/**
 * Told of a conversion's progress (a fraction done) and of problems it gets past (an
 * exception); always lets it go on, and prints each problem to standard error.
 */
public class SimpleContinuePredicate implements Predicate<Object> {
    @Override
    public boolean test(Object progressOrProblem) {
        if (progressOrProblem instanceof Throwable) System.err.println(progressOrProblem);
        return true;
    }
}
