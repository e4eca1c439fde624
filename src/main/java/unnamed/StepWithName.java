package unnamed;

/**
 * Builder step that takes a name and returns the next step type.
 */
public interface StepWithName<Next extends Step> extends Step {

    /**
     * Установить имя объекта
     *
     * @param name имя объекта
     */
    Next named(String name);
}
