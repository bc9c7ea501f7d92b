/*
 * Runnable posted by CreateCircleCallback that closes the screen without animation, unless the
 * view has already detached.
 */
package com.torbedor.k12.group.presenter;

final class FinishTask implements Runnable
{
    private CreateCircleCallback callback;

    FinishTask(CreateCircleCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (callback.presenter.isViewAttached())
        {
            callback.presenter.getView().finishWithoutAnimation();
        }
    }
}
