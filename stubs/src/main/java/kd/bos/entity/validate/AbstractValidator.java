/* Stand-in of the platform: base of validators; its messages go to the operation's result. */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;

public abstract class AbstractValidator {

    private ExtendedDataEntity[] dataEntities;
    private OperateOption option;
    private String operateKey;
    private OperationResult result;
    private final List<ExtendedDataEntity> falseDataEntities = new ArrayList<>();

    public void initialize(ExtendedDataEntity[] dataEntities, OperateOption option, String operateKey,
        OperationResult result) {
        this.dataEntities = dataEntities;
        this.option = option;
        this.operateKey = operateKey;
        this.result = result;
    }

    public void validate() {
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public OperateOption getOption() {
        return option;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public List<ExtendedDataEntity> getFalseDataEntities() {
        return falseDataEntities;
    }

    /**
     * Only the message text is recorded here, besides marking the bill failed; the platform's
     * result also ties each error to the bill it concerns.
     */
    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        result.getErrors().add(message);
        if (!falseDataEntities.contains(dataEntity)) {
            falseDataEntities.add(dataEntity);
        }
    }

    public void addWarningMessage(ExtendedDataEntity dataEntity, String message) {
        result.getWarnings().add(message);
    }
}
