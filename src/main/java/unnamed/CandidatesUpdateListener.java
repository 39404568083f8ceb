package unnamed;

/**
 * Told when the candidate bar has taken a new candidate list.
 */
public interface CandidatesUpdateListener {
    void onCandidatesUpdated();
}
