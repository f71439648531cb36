package brivario.project.rentalhouse.app.activity;

/**
 * Base of the screens that do not host fragments of their own; it shares everything with
 * BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {
}
