/*
 * Runnable that removes the given push fragment container through
 * PushFragmentContainer.removeContainer when run.
 */
package unnamed;

import com.dalritec.core.base.PushFragmentContainer;

public class PushContainerRemover implements Runnable {
    final PushFragmentContainer container;

    public PushContainerRemover(PushFragmentContainer container){
        this.container = container;
    }

    @Override
    public void run() {
        PushFragmentContainer.removeContainer(container);
    }
}
