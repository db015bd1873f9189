# Sends a media key action to a Windows media session for the JMU Now Playing hotkey and prints
# {"status":"ok"|"failed","source":<app id>,"previousStatus":<status before the action>}
# or {"status":"no_session"}. -TargetSource picks the session of that app id instead of the current one.
param(
    [ValidateSet('playpause', 'next', 'previous')]
    [string]$Action = 'playpause',
    [string]$TargetSource = ''
)
$ErrorActionPreference = 'Stop'
[Console]::OutputEncoding = [System.Text.Encoding]::UTF8
Add-Type -AssemblyName System.Runtime.WindowsRuntime

$asTask = [System.WindowsRuntimeSystemExtensions].GetMethods() | Where-Object {
    $_.Name -eq 'AsTask' -and $_.GetParameters().Count -eq 1 -and $_.GetParameters()[0].ParameterType.Name -eq 'IAsyncOperation`1'
} | Select-Object -First 1

function Await($operation, [Type]$resultType) {
    $task = $asTask.MakeGenericMethod($resultType).Invoke($null, @($operation))
    $task.Wait(-1) | Out-Null
    $task.Result
}

$managerType = [Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager, Windows.Media.Control, ContentType = WindowsRuntime]
$manager = Await ($managerType::RequestAsync()) $managerType
if ($TargetSource) {
    $session = $manager.GetSessions() | Where-Object { $_.SourceAppUserModelId -eq $TargetSource } | Select-Object -First 1
} else {
    $session = $manager.GetCurrentSession()
}
if ($null -eq $session) {
    '{"status":"no_session"}'
    exit 0
}

$previousStatus = $session.GetPlaybackInfo().PlaybackStatus.ToString()
switch ($Action) {
    'playpause' { $operation = $session.TryTogglePlayPauseAsync() }
    'next'      { $operation = $session.TrySkipNextAsync() }
    'previous'  { $operation = $session.TrySkipPreviousAsync() }
}
$done = Await $operation ([bool])

[ordered]@{
    status         = $(if ($done) { 'ok' } else { 'failed' })
    source         = [string]$session.SourceAppUserModelId
    previousStatus = $previousStatus
} | ConvertTo-Json -Compress
